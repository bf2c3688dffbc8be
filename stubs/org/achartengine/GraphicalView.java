package org.achartengine;

/**
 * Stand-in for AChartEngine's chart view, which no registry serves. The app only declares a field
 * of this type and never creates one, so the class is empty.
 */
public class GraphicalView {
}

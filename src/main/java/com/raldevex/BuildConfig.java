package com.raldevex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

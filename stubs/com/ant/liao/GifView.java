/*
 * Loops the decoded GIF: each draw sets the time to elapsed milliseconds modulo its duration, then
 * requests another draw.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the com.ant.liao GifView library, which no registry serves: a view that plays a
 * GIF resource in a loop through android.graphics.Movie. Where the platform decodes no GIF
 * (Movie.decodeStream gives null), it draws nothing. Only the members the app calls are here.
 */
public class GifView extends View {
	private Movie movie;
	private long start;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		start = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((SystemClock.uptimeMillis() - start) % duration));
		movie.draw(canvas, 0, 0);
		invalidate();
	}
}

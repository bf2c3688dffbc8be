/*
 * Answers the running screen's media queries in tests. A content provider is registered under
 * authority "media"; it returns audio rows for audio paths and video rows for all others. Each
 * added file is also registered with ShadowMediaPlayer, so a player can prepare it with a known
 * duration. The lists are static and shared by all tests, so serve must run first in each test.
 * Rows added after serve but before the screen queries still appear, because query reads the lists
 * when it is called.
 */
package com.raldevex.running;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part for the running screen's pages: MediaStore rows for authority "media"
 * and the media player's knowledge of each file.
 */
public class Media extends ContentProvider {
	static final List<Object[]> audio = new ArrayList<Object[]>(), video = new ArrayList<Object[]>();

	/** Serves the rows added so far; call before the running screen is built. */
	static void serve() {
		audio.clear();
		video.clear();
		Robolectric.setupContentProvider(Media.class, "media");
	}

	static void addAudio(String title, int durationMs) {
		String path = "/sdcard/Music/" + title + ".mp3";
		// Column order matches the audio projection in query; _id counts up from 1, and album_id
		// is always 1.
		audio.add(new Object[] {audio.size() + 1, title, path, durationMs, 1});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	static void addVideo(String title, int size) {
		String path = "/sdcard/Movies/" + title + ".mp4";
		video.add(new Object[] {video.size() + 1, title, path, size});
		// Every video is known to the player as 60 000 ms long, whatever its size.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// Any path containing "audio" gets the audio columns and rows; every other path gets the
		// video columns and rows.
		boolean isAudio = uri.getPath().contains("audio");
		MatrixCursor cursor = new MatrixCursor(isAudio
				? new String[] {"_id", "title", "_data", "duration", "album_id"}
				: new String[] {"_id", "title", "_data", "_size"});
		for (Object[] row : isAudio ? audio : video) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

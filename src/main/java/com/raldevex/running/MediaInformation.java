/*
 * Holds one media entry's path, album id, song id, name and tybe; the constructor assigns all of
 * them.
 */
package com.raldevex.running;

public class MediaInformation {
	int song_id;
	int album_id;
	String path;
	String name;
	String tybe;

	public MediaInformation(String path, int album_id, int song_id,
			String name, String tybe) {
		super();
		this.path = path;
		this.album_id = album_id;
		this.tybe = tybe;
		this.name = name;
		this.song_id = song_id;
	}
}

package com.brisavex.moplayer.utils;

// One song of the library, as the lists, the queue and the service read it
public class SongInfo {
	/**
	 * The library's _id, the number the queue and the play records store.
	 */
	public long id;
	public String title;
	public String album;
	public String albumId;
	public String artist;
	public String artistId;
	public String path;
	/**
	 * Already formatted as "m:ss" for display.
	 */
	public String duration;
	public String mediaUri;
	/**
	 * The path of the album's cover file; empty until it is known or when the album has none.
	 */
	public String albumArt = "";
}

package com.brisavex.moplayer.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

// Library queries and small conversions shared by the screens and the service
public class MusicUtils {

	/**
	 * This order fixes the column indexes read in readSong.
	 */
	private static final String[] SONG_PROJECTION = new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION };

	// Column indexes follow the order of SONG_PROJECTION; albumArt is left to the caller.
	private static SongInfo readSong(Cursor cursor) {
		SongInfo song = new SongInfo();
		song.id = cursor.getLong(0);
		song.title = cursor.getString(1);
		// Kept as text so getAlbumArt can pass it as a selection argument.
		song.albumId = cursor.getString(2);
		song.album = cursor.getString(3);
		song.artistId = cursor.getString(4);
		song.artist = cursor.getString(5);
		song.path = cursor.getString(6);
		// Stored as text, so 185000 ms becomes "3:05".
		song.duration = formatDuration(cursor.getLong(7));
		song.mediaUri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id).toString();
		return song;
	}

	// The cover path of the album, or "" when the album has none
	private static String getAlbumArt(Context context, String albumId) {
		String albumArt = "";
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART },
				MediaStore.Audio.Albums._ID + " = ?", new String[] { albumId }, null);
		// ContentResolver.query may return null. Then no cover is found.
		if (cursor != null) {
			if (cursor.moveToNext() && cursor.getString(0) != null) {
				albumArt = cursor.getString(0);
			}
			cursor.close();
		}
		return albumArt;
	}

	private static ArrayList<SongInfo> querySongs(Context context, String selection,
			String[] selectionArgs, String sortOrder) {
		ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_PROJECTION, selection,
				selectionArgs, sortOrder);
		// A null cursor gives an empty list, never null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				songs.add(readSong(cursor));
			}
			cursor.close();
		}
		return songs;
	}

	/**
	 * Every music file of the library by title, or in random order when shuffle is set.
	 */
	public static ArrayList<SongInfo> getSongs(Context context, boolean shuffle) {
		// IS_MUSIC leaves out ringtones, alarms and other non-music audio. COLLATE LOCALIZED sorts
		// titles by the device locale.
		ArrayList<SongInfo> songs = querySongs(context, MediaStore.Audio.Media.IS_MUSIC + " != 0",
				null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
		for (SongInfo song : songs) {
			// One more query per song to find its cover.
			song.albumArt = getAlbumArt(context, song.albumId);
		}
		if (shuffle) {
			Collections.shuffle(songs);
		}
		return songs;
	}

	/**
	 * The song with this id, or null when the library no longer has it.
	 */
	public static SongInfo getSongById(long id, Context context) {
		ArrayList<SongInfo> songs = querySongs(context, MediaStore.Audio.Media._ID + " = ?",
				new String[] { String.valueOf(id) }, null);
		// No row means the id is no longer in the library.
		if (songs.isEmpty()) {
			return null;
		}
		SongInfo song = songs.get(0);
		song.albumArt = getAlbumArt(context, song.albumId);
		return song;
	}

	/**
	 * The music newest first, less the ids the user removed from the recently added list. The
	 * album art is left empty for AlbumArtLoadTask to fill in.
	 */
	public static ArrayList getRecentSongs(Context context, ArrayList removedIds) {
		ArrayList<SongInfo> songs = querySongs(context, MediaStore.Audio.Media.IS_MUSIC + " != 0",
				null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
		ArrayList<SongInfo> recentSongs = new ArrayList<SongInfo>();
		for (SongInfo song : songs) {
			// song.id autoboxes to Long, so removedIds must hold Long values for contains to
			// match.
			if (!removedIds.contains(song.id)) {
				recentSongs.add(song);
			}
		}
		return recentSongs;
	}

	// Milliseconds as "m:ss", e.g. 185000 gives "3:05"
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		// Minutes are not capped, so 3725000 ms gives "62:05". Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static int dpToPx(int dp, Context context) {
		// 16 dp at density 1.5 gives 24 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}

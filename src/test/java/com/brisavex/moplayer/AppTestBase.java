package com.brisavex.moplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brisavex.moplayer.utils.ActivityDbHelper;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: the host set up before each test, a small library, the app started as
 * Android starts it, and reads of the preferences and media.db.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	SharedPreferences prefs;

	@Before
	public void setUpHost() {
		Host.setUp();
		// The app's own preferences file; the queue, repeat mode and removals are read from it.
		prefs = Host.app.getSharedPreferences("app_data", 0);
	}

	static ContentValues song(long id, String title, String artist, long artistId, String album,
			long albumId, String genre, long genreId, long dateAdded) {
		ContentValues song = new ContentValues();
		song.put("_id", id);
		song.put("title", title);
		song.put("artist", artist);
		song.put("artist_id", artistId);
		song.put("album", album);
		song.put("album_id", albumId);
		song.put("genre", genre);
		song.put("genre_id", genreId);
		song.put("date_added", dateAdded);
		// The duration in ms grows with the id: song 1 runs 110000, song 2 120000, song 4 140000.
		song.put("duration", 100000 + 10000 * id);
		song.put("_data", "/sdcard/Music/" + id + ".mp3");
		return song;
	}

	// Four songs, by title 1 to 4; added in the order 1 to 4; two albums of Ann, one each of
	// Bob and Cid; 1 and 2 are Rock, 3 and 4 Jazz.
	static void addLibrary() {
		Host.addSong(song(1, "Alpha", "Ann", 1, "First", 1, "Rock", 1, 100));
		Host.addSong(song(2, "Bravo", "Ann", 1, "First", 1, "Rock", 1, 200));
		Host.addSong(song(3, "Charlie", "Bob", 2, "Second", 2, "Jazz", 2, 300));
		Host.addSong(song(4, "Delta", "Cid", 3, "Third", 3, "Jazz", 2, 400));
	}

	MainActivity start() {
		// setup() takes the activity through create, start and resume; the idle then runs what
		// they posted.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Plays time on the main looper's clock
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	Fragment fragment(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	void click(View v) {
		v.performClick();
		idle();
	}

	// Stores a queue and its current position, as the lists do before they play
	void storeQueue(int position, long... ids) {
		JSONArray queue = new JSONArray();
		for (long id : ids) {
			queue.put(id);
		}
		// position must index ids, since current_song_id is the id at it. commit writes at once,
		// so the next step reads these values.
		prefs.edit().putString("current_playlist", queue.toString())
				.putInt("current_song_pos", position).putLong("current_song_id", ids[position])
				.putLong("current_song_seeked", 0).commit();
	}

	// One column of a song's ActivityTable row, null when the song has no row
	static String activityColumn(long songId, String column) {
		// A fresh helper for each read, closed after it, at the version the tests use throughout.
		SQLiteDatabase db = new ActivityDbHelper(Host.app, "media.db", null, 3).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT " + column + " FROM ActivityTable WHERE Song_Id = ?",
				new String[] { String.valueOf(songId) });
		// Values come back as text: "1" for an integer column, a decimal form for Rating.
		String value = cursor.moveToNext() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}
}

/*
 * Loads and starts the song at the stored playlist position on a background thread, then records
 * the play. It stops and resets the service's shared player and reads the playlist and index from
 * preferences. It then prepares and starts the song, broadcasts a refresh, redraws the
 * notification and inserts or updates the song's ActivityTable row. The result is always null.
 */
package com.brisavex.moplayer.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

class PlaySongTask extends AsyncTask<Void, Void, String> {
	final MusicPlaybackService service;

	PlaySongTask(MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Opened before the player is touched and closed in the finally block, whether the song
		// loads or not.
		ActivityDbHelper dbHelper = new ActivityDbHelper(service, "media.db",
				null, 3);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stop only when playing. reset returns the player to the idle state so setDataSource is
		// accepted.
		if (service.player.isPlaying())
			service.player.stop();
		service.player.reset();
		try {
			service.playlist = new JSONArray(service.prefs.getString(
					"current_playlist", ""));
			// Callers store the index first. For example, PlaybackCompletionListener saves
			// songIndex+1 before calling startPlayback.
			service.songIndex = service.prefs.getInt("current_song_pos", 0);
			service.currentSong = MusicUtils.getSongById(
					service.playlist.getLong(service.songIndex), service);
			service.player.setDataSource(service,
					Uri.parse(service.currentSong.mediaUri));
			// prepare is synchronous and blocks this background thread until the file is ready.
			service.player.prepare();
			service.player.start();

			Intent intent = new Intent(PlayerConstants.REFRESH_PLAYER);
			service.sendBroadcast(intent);
			service.showNotification(service.currentSong);
			// record the play in the activity table
			Cursor resultSet = db.query("ActivityTable",
					new String[] { "Play_Frequency" }, "Song_Id = "
							+ service.playlist.getLong(service.songIndex),
					null, null, null, null);
			ContentValues values = new ContentValues();
			Calendar currentDate = Calendar.getInstance(Locale.getDefault());
			long timeInMillis = currentDate.getTimeInMillis();
			values.put("Timemillis", timeInMillis);
			// A count of 0 means the song has never been recorded, so a full row is inserted with
			// Play_Frequency 1.
			if (resultSet.getCount() == 0) {
				values.put("Song_Id",
						service.playlist.getLong(service.songIndex));
				values.put("Play_Frequency", 1);
				values.put("Rating", 0);
				values.put("Song_Title", service.currentSong.title);
				values.put("Artist", service.currentSong.artist);
				values.put("Album", service.currentSong.album);
				values.put("Album_art", service.currentSong.albumArt);
				values.put("Album_Id", service.currentSong.albumId);
				values.put("Media_URI", service.currentSong.mediaUri);
				values.put("Rating", 0);
				values.put("Song_Duration", service.currentSong.duration);
				values.put(PlayerConstants.IS_ACTIVE, 1);
				db.insert("ActivityTable", null, values);
			} else {
				// Moves the cursor onto the existing row so getInt(0) can read Play_Frequency.
				resultSet.moveToNext();
				values.put(PlayerConstants.IS_ACTIVE, 1);
				values.put("Album_Id", service.currentSong.albumId);
				// Increments the play count, so a row at 4 becomes 5 along with a new Timemillis.
				values.put("Play_Frequency", resultSet.getInt(0) + 1);
				db.update("ActivityTable", values,
						(new StringBuilder("Song_Id = ")).append(
								service.playlist.getLong(service.songIndex))
								.toString(), null);
			}
			resultSet.close();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return null;
	}
}

package com.brisavex.moplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.PlayerConstants;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Drops from the stored queue the songs the library no longer has, so no later play reaches a
 * song that is gone, then tells the players to refresh.
 */
class CurrentPlaylistTask extends AsyncTask<Void, Void, Void> {

	final MainActivity activity;

	CurrentPlaylistTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences prefs = activity.getSharedPreferences("app_data", Context.MODE_PRIVATE);
		String storedPlaylist = prefs.getString("current_playlist", "");
		// With nothing stored there is nothing to check, but onPostExecute still sends the
		// refresh.
		if (storedPlaylist.length() == 0) {
			return null;
		}
		try {
			JSONArray playlist = new JSONArray(storedPlaylist);
			JSONArray keptPlaylist = new JSONArray();
			long currentSongId = prefs.getLong("current_song_id", 0);
			int currentPosition = 0;
			for (int i = 0; i < playlist.length(); i++) {
				if (MusicUtils.getSongById(playlist.getLong(i), activity) != null) {
					if (playlist.getLong(i) == currentSongId) {
						// Read before the put, so it is the song's index in the kept list. With
						// ids [5, 9, 7], 9 gone and 7 current, this gives 1.
						currentPosition = keptPlaylist.length();
					}
					keptPlaylist.put(playlist.getLong(i));
				}
			}
			// The preferences are written only when a song was dropped, and an intact queue is
			// left as it is.
			if (keptPlaylist.length() < playlist.length()) {
				SharedPreferences.Editor editor = prefs.edit();
				if (keptPlaylist.length() == 0) {
					// No song is left: stored as no queue at all, as on a first run without songs
					editor.putString("current_playlist", "");
				} else {
					editor.putString("current_playlist", keptPlaylist.toString());
					// The current song keeps its place; when it is gone the queue starts again at
					// its first song.
					editor.putInt("current_song_pos", currentPosition);
					// currentPosition stays 0 when the current song is gone, so the first kept
					// song becomes current and starts from its beginning.
					if (keptPlaylist.getLong(currentPosition) != currentSongId) {
						editor.putLong("current_song_id", keptPlaylist.getLong(currentPosition));
						editor.putLong("current_song_seeked", 0);
					}
				}
				editor.commit();
			}
		} catch (JSONException e) {
			// A stored queue that does not parse is left unchanged.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread after the check, even when nothing changed.
		activity.sendBroadcast(new Intent(PlayerConstants.REFRESH_PLAYER));
	}
}

package com.brisavex.moplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

// The notification's next button: plays the following song of the queue, the first after the last
class NextSongReceiver extends BroadcastReceiver {

	final MusicPlaybackService service;
	/**
	 * +1 moves forwards and -1 backwards.
	 */
	private final int step;

	NextSongReceiver(MusicPlaybackService service) {
		this(service, 1);
	}

	NextSongReceiver(MusicPlaybackService service, int step) {
		this.service = service;
		this.step = step;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			JSONArray playlist = new JSONArray(service.prefs.getString(
					"current_playlist", ""));
			// Adding the length before the modulo wraps a step back from the first song to the
			// last.
			int position = (service.prefs.getInt("current_song_pos", 0) + step + playlist
					.length()) % playlist.length();
			// With 5 songs at position 0, a step of -1 gives (0 - 1 + 5) % 5 = 4. A step of 1 from
			// 4 gives 0.
			SharedPreferences.Editor editor = service.prefs.edit();
			editor.putInt("current_song_pos", position);
			editor.putLong("current_song_id", playlist.getLong(position));
			// The new song starts from its beginning.
			editor.putLong("current_song_seeked", 0);
			editor.commit();
			service.startPlayback();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

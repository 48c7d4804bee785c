/*
 * Chooses what happens when a song finishes, based on the "repeat_mode" preference and the stored
 * position. It either advances the index, saves it and restarts playback through startPlayback, or
 * stops on the first song and only redraws the notification.
 */
package com.brisavex.moplayer.utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import org.json.JSONArray;
import org.json.JSONException;

// On completion playback
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicPlaybackService service;

	PlaybackCompletionListener(MusicPlaybackService service) {
		this.service = service;
	}

	/**
	 * Writes songIndex, its song id and a zero seek position. It throws JSONException when the
	 * index is outside the playlist.
	 */
	private void saveCurrentSongState() throws JSONException {
		// prepare editor for editing preferences
		SharedPreferences.Editor prefsEditor = service.prefs.edit();

		// store the index of last played song
		prefsEditor.putInt("current_song_pos", service.songIndex);

		// store the id of last played song
		prefsEditor.putLong("current_song_id",
				service.playlist.getLong(service.songIndex));

		// reset the seeked position
		prefsEditor.putLong("current_song_seeked", 0);

		// apply changes
		prefsEditor.commit();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		service.seekedPosition = 0;
		try {
			service.playlist = new JSONArray(service.prefs.getString(
					"current_playlist", ""));
			// Repeat mode 1 at the last song wraps around. The stored position becomes 0 and
			// songIndex becomes -1, so the +1 below gives 0; in a 5-song list, index 4 becomes 0.
			if (service.prefs.getInt("repeat_mode", 0) == 1
					&& service.prefs.getInt("current_song_pos", 0) == service.playlist
							.length() - 1) {
				SharedPreferences.Editor prefsEditor = service.prefs.edit();
				prefsEditor.putInt("current_song_pos", 0);
				prefsEditor.commit();
				service.songIndex = -1;
			}
			// Playback continues when the stored position is before the last song or any repeat
			// mode is set. After the wrap above, the stored 0 passes this check.
			if (service.prefs.getInt("current_song_pos", 0) < service.playlist
					.length() - 1 || service.prefs.getInt("repeat_mode", 0) != 0) {
				Intent intent = new Intent(PlayerConstants.COMPLETE);
				service.sendBroadcast(intent);
				// Mode 2 keeps the same index, so the finished song plays again.
				if (service.prefs.getInt("repeat_mode", 0) != 2) {
					service.songIndex = service.songIndex + 1;
				}

				saveCurrentSongState();
				service.startPlayback();
			} else {
				// Mode 0 at the last song stops. The index returns to 0 and the notification shows
				// the first song without starting it.
				service.songIndex = 0;
				saveCurrentSongState();
				Intent intent = new Intent(PlayerConstants.REFRESH_PLAYER);
				service.sendBroadcast(intent);

				service.currentSong = MusicUtils.getSongById(
						service.playlist.getLong(service.songIndex),
						service);
				service.showNotification(service.currentSong);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

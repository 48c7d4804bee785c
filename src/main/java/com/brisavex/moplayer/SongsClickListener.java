/*
 * Starts playback of the tapped song. It saves the fragment's whole id list as the current
 * playlist along with the tapped position and id, resets the seek value to 0, refreshes the list
 * and asks the bound service to play.
 */
package com.brisavex.moplayer;

import android.content.SharedPreferences;
import android.view.View;

import com.brisavex.moplayer.utils.SongInfo;

class SongsClickListener implements View.OnClickListener {

	final SongsAdapter adapter;
	private final int position;

	SongsClickListener(SongsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = adapter.fragment.prefs.edit();
		editor.putString("current_playlist",
				adapter.fragment.playlistIds.toString());
		editor.putInt("current_song_pos", position);
		editor.putLong("current_song_id", ((SongInfo) adapter.songs.get(position)).id);
		editor.putLong("current_song_seeked", 0);
		// commit writes synchronously, so the values are in place before startPlayback is called.
		editor.commit();
		adapter.fragment.adapter.notifyDataSetChanged();
		if (adapter.fragment.bound) {
			adapter.fragment.service.startPlayback();
		}
	}

}

/*
 * Plays the tapped song within its list. Every song id in the adapter's list is stored as the
 * current playlist, with the tapped position and id as the current song and a seek of 0.
 */
package com.brisavex.moplayer;

import android.content.SharedPreferences;
import android.view.View;

import com.brisavex.moplayer.utils.SongInfo;

import org.json.JSONArray;

class SongClickListener implements View.OnClickListener {
	
	final RecentSongAdapter adapter;
	private final int position;
	
	SongClickListener(RecentSongAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		JSONArray jarray = new JSONArray();
    	
    	for(int i = 0; i < adapter.songs.size(); i++) {
    		jarray.put(((SongInfo)adapter.songs.get(i)).id);
    	}

		SharedPreferences.Editor editor = adapter.fragment.prefs.edit();
		editor.putString("current_playlist", jarray.toString());
		editor.putInt("current_song_pos", position);
		editor.putLong("current_song_id", ((SongInfo)adapter.songs.get(position)).id);
		editor.putLong("current_song_seeked", 0);
		editor.commit();
		// Without a bound service the queue is saved but nothing starts.
		if(adapter.fragment.serviceBound) {
			adapter.fragment.playbackService.startPlayback();
		}
	}
}

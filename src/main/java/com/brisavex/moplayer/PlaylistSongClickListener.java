/*
 * Makes the tapped song current: saves the fragment's id list, the position and the song id with
 * the seek reset to 0, redraws the list so the new song turns bold, and starts playback of the
 * song's file path through the service.
 */
package com.brisavex.moplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.SongInfo;

class PlaylistSongClickListener implements View.OnClickListener {

    SongAdapter adapter;
    private final int position;

    PlaylistSongClickListener(SongAdapter songAdapter, int position) {
        adapter = songAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        SharedPreferences.Editor editor = adapter.fragment.prefs.edit();
        editor.putString("current_playlist", adapter.fragment.playlistJson.toString());
        editor.putInt("current_song_pos", position);
        editor.putLong("current_song_id", ((SongInfo) adapter.songs.get(position)).id);
        editor.putLong("current_song_seeked", 0L);
        // commit() writes synchronously, so the values are stored before the service is told to
        // play.
        editor.commit();
        adapter.fragment.adapter.notifyDataSetChanged();
        if(adapter.fragment.serviceBound) {
            adapter.fragment.playbackService.startPlayback();
        }
        Intent intent = new Intent(adapter.fragment.getActivity(), MusicPlaybackService.class);
        intent.putExtra("data", ((SongInfo) adapter.songs.get(position)).path);
        adapter.fragment.getActivity().startService(intent);
    }
}

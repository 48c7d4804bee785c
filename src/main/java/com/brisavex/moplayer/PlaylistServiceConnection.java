/*
 * Stores the playback service in the playlist fragment once bound and keeps the fragment's
 * serviceBound flag in step, which gates both the click listener's startPlayback call and the
 * unbind in onDestroy.
 */
package com.brisavex.moplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brisavex.moplayer.utils.PlaybackBinder;

class PlaylistServiceConnection
        implements ServiceConnection {

    final PlaylistFragment fragment;

    PlaylistServiceConnection(PlaylistFragment playlistFragment) {
        fragment = playlistFragment;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        PlaybackBinder binder = (PlaybackBinder) service;
        fragment.playbackService = binder.getService();
        fragment.serviceBound = true;
    }

    public void onServiceDisconnected(ComponentName name) {
        fragment.serviceBound = false;
    }
}

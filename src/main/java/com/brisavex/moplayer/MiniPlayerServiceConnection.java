/*
 * The binder is cast to PlaybackBinder, the service's own binder class, to reach the service
 * object itself.
 */
package com.brisavex.moplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brisavex.moplayer.utils.PlaybackBinder;

/**
 * Hands the service to the mini player and redraws it with the service's play state.
 */
class MiniPlayerServiceConnection implements ServiceConnection {

	final MiniPlayerFragment fragment;

	MiniPlayerServiceConnection(MiniPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		PlaybackBinder binder = (PlaybackBinder) service;
		fragment.playbackService = binder.getService();
		fragment.serviceBound = true;
		fragment.showCurrentSong();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; the old playbackService reference stays, but the fragment
		// reads it only while the flag is true.
		fragment.serviceBound = false;
	}
}

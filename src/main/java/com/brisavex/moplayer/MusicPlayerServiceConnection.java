/*
 * The connection fires some time after bindService; until then the full player's icon shows play
 * and ProgressUpdater stops at its first run, so showPlayState is called here to set both right.
 */
package com.brisavex.moplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brisavex.moplayer.utils.PlaybackBinder;

/**
 * Hands the service to the full player, which then shows its play state and progress.
 */
class MusicPlayerServiceConnection implements ServiceConnection {

	final MusicPlayerFragment fragment;

	MusicPlayerServiceConnection(MusicPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		PlaybackBinder binder = (PlaybackBinder) service;
		fragment.playbackService = binder.getService();
		fragment.isServiceBound = true;
		fragment.showPlayState();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; the next ProgressUpdater run then ends its loop.
		fragment.isServiceBound = false;
	}
}

/*
 * Connects SongsFragment to MusicPlaybackService. On connect it stores the service from the
 * PlaybackBinder and sets bound, and on disconnect it clears bound so the click handlers stop
 * calling the service.
 */
package com.brisavex.moplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brisavex.moplayer.utils.PlaybackBinder;

class SongsServiceConnection implements ServiceConnection {

	final SongsFragment fragment;

	SongsServiceConnection(SongsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		PlaybackBinder binder = (PlaybackBinder) service;
		fragment.service = binder.getService();
		fragment.bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		fragment.bound = false;
	}
}

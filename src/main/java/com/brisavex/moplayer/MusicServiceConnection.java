/*
 * Receives the bind result for ActivitiesFragment. On connect it takes the service from the
 * PlaybackBinder and sets serviceBound. On disconnect it only clears serviceBound, so callers
 * check that flag before using playbackService.
 */
package com.brisavex.moplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brisavex.moplayer.utils.PlaybackBinder;

class MusicServiceConnection implements ServiceConnection {
	
	final ActivitiesFragment fragment;
	
	MusicServiceConnection(ActivitiesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		PlaybackBinder playbackBinder = (PlaybackBinder) binder;
		fragment.playbackService = playbackBinder.getService();
		fragment.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.serviceBound = false;
	}
}

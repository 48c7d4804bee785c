package com.brisavex.moplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The notification's close button: pause, drop the notification and stop the service
class StopPlaybackReceiver extends BroadcastReceiver {

	final MusicPlaybackService service;

	StopPlaybackReceiver(MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Pause only when playing; pausing stores the position in the preferences before the
		// service stops.
		if (service.isPlaying()) {
			service.pausePlayback();
		}
		service.stopForeground(true);
		service.stopSelf();
	}

}

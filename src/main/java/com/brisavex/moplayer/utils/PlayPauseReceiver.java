package com.brisavex.moplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The notification's play/pause button; resuming reloads the queue from the preferences
class PlayPauseReceiver extends BroadcastReceiver {

	final MusicPlaybackService service;

	PlayPauseReceiver(MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Decided by the service's state when the broadcast arrives, so repeated presses
		// alternate.
		if (service.isPlaying()) {
			service.pausePlayback();
		} else {
			service.resumePlayback();
		}
	}

}

package com.brisavex.moplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Pauses when the headset is unplugged, so the music does not go on through the speaker
class HeadsetReceiver extends BroadcastReceiver {

	final MusicPlaybackService service;

	HeadsetReceiver(MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// state 0 is unplugged, 1 plugged
		if (intent.getIntExtra("state", -1) == 0 && service.isPlaying()) {
			// Only unplugging while playing pauses. Plugging in never resumes, and a missing state
			// gives -1, which is ignored.
			service.pausePlayback();
		}
	}

}

package com.brisavex.moplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

// Media buttons: a press of play/pause or of the headset button toggles playback
class MediaButtonReceiver extends PlayPauseReceiver {

	MediaButtonReceiver(MusicPlaybackService service) {
		super(service);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only ACTION_DOWN counts, so a press and its release toggle once, not twice.
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
				&& (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
						|| event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK)) {
			// Toggles through PlayPauseReceiver.
			super.onReceive(context, intent);
		}
	}

}

package com.brisavex.moplayer.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final MusicPlaybackService service;

	CallStateListener(MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// While a call is ringing or active, media buttons are ignored and music is paused. The
		// unregister call may throw if the receiver was already removed.
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING:
			// incoming call or call in progress. prevent media button events
			// from controlling our app and pause playback if necessary
			try {
				service.unregisterReceiver(service.mediaButtonReceiver);
			} catch (IllegalArgumentException e) {
			}
			if (service.isPlaying()) {
				service.pausePlayback();
			}
			break;

		case TelephonyManager.CALL_STATE_IDLE:
			// call is ended or the incoming call was rejected. react to media button
			// events again
			service.registerMediaButtonReceiver();
			break;
		}
	}

}

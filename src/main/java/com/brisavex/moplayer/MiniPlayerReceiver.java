package com.brisavex.moplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the mini player on each refresh broadcast of the service.
 */
class MiniPlayerReceiver extends BroadcastReceiver {

	final MiniPlayerFragment fragment;

	MiniPlayerReceiver(MiniPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Receivers registered this way run on the main thread, so the views can be touched
		// directly.
		fragment.showCurrentSong();
	}
}

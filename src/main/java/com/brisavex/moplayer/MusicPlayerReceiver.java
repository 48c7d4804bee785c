package com.brisavex.moplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brisavex.moplayer.utils.PlayerConstants;

/**
 * Keeps the full player on the service's current song; at a song's end the seek bar goes back.
 */
class MusicPlayerReceiver extends BroadcastReceiver {

	final MusicPlayerFragment fragment;

	MusicPlayerReceiver(MusicPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PlayerConstants.COMPLETE.equals(intent.getAction())) {
			// A finished song stops ProgressUpdater, because it is no longer playing, so the bar
			// is reset here.
			fragment.seekBar.setProgress(0);
		} else {
			// The only other action registered is REFRESH_PLAYER.
			fragment.followCurrentSong();
		}
	}
}

/*
 * Prints media player errors to standard output and marks them as handled.
 */
package com.brisavex.moplayer.utils;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

	final MusicPlaybackService service;

	MediaErrorListener(MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.println("error ...." + what);
		// Returning true tells MediaPlayer the error was handled, so its completion listener is
		// not called for it.
		return true;
	}

}

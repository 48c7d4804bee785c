package com.brisavex.moplayer.utils;

import android.media.AudioManager;

class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

	final MusicPlaybackService service;
	

	AudioFocusHandler(MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Only a permanent loss of focus is handled, so transient losses leave playback running.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS: {
			// lost focus for an unbounded amount of time. pause playback
			if (service.isPlaying()) {
				service.pausePlayback();
			}
		}
		}
	}

}

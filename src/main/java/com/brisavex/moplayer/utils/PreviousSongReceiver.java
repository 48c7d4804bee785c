package com.brisavex.moplayer.utils;

// The notification's previous button: plays the song before, the last before the first
class PreviousSongReceiver extends NextSongReceiver {

	PreviousSongReceiver(MusicPlaybackService service) {
		// A step of -1. NextSongReceiver adds the length before the modulo so the first song wraps
		// to the last.
		super(service, -1);
	}

}

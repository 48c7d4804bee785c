package com.brisavex.moplayer.utils;

import android.os.Binder;

// Binder handed to every bound client so it can call the service directly
public class PlaybackBinder extends Binder {
	private final MusicPlaybackService service;

	PlaybackBinder(MusicPlaybackService service) {
		this.service = service;
	}

	/**
	 * Clients cast the IBinder to this class, which works only within the same process.
	 */
	public MusicPlaybackService getService() {
		return service;
	}
}

package com.brisavex.moplayer;

/**
 * Moves the full player's seek bar every second while the service plays.
 */
class ProgressUpdater implements Runnable {

	final MusicPlayerFragment fragment;

	ProgressUpdater(MusicPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isServiceBound && fragment.playbackService.isPlaying()) {
			// The max is set on every tick, since the song can change between ticks.
			fragment.seekBar.setMax((int) fragment.playbackService.getDuration());
			fragment.seekBar.setProgress((int) fragment.playbackService.getCurrentPosition());
			// Reposts only while playing. After a pause the loop ends until showPlayState or
			// onResume posts it again.
			fragment.handler.postDelayed(this, 1000);
		}
	}
}

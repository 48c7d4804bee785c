/*
 * Checks how a stored queue is cleaned against the library when it is resumed. Songs missing from
 * the library are removed; if the current song survives, its new index and the seek offset are
 * kept, and otherwise the queue restarts at position 0 with no offset. check stores a queue, sets
 * a 5 s offset and runs CurrentPlaylistTask, while the first test covers the same cleanup during
 * startup, including the refresh broadcast.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brisavex.moplayer.utils.PlayerConstants;

import org.junit.Test;

public class QueueCheckTest extends AppTestBase {

	private void assertQueue(String queue, int position, long songId) {
		assertEquals(queue, prefs.getString("current_playlist", null));
		assertEquals(position, prefs.getInt("current_song_pos", -1));
		assertEquals(songId, prefs.getLong("current_song_id", 0));
	}

	// Checks the stored queue, 5 s into its current song, as a resume does
	private void check(int position, long... ids) {
		storeQueue(position, ids);
		prefs.edit().putLong("current_song_seeked", 5000).commit();
		// idle lets the task finish before the preferences are read.
		new CurrentPlaylistTask(activity).execute();
		idle();
	}

	@Test
	public void aResumeDropsTheSongsTheLibraryNoLongerHasAndRefreshesThePlayers() {
		addLibrary();
		prefs.edit().putBoolean("first_run", false).commit();
		storeQueue(2, 1, 9, 3, 4);
		start();
		// Song 9 is not in the library, so [1,9,3,4] becomes [1,3,4], and the current song 3 moves
		// from position 2 to position 1.
		assertQueue("[1,3,4]", 1, 3);
		boolean refreshed = false;
		for (Intent intent : shadowOf(Host.app).getBroadcastIntents()) {
			refreshed |= PlayerConstants.REFRESH_PLAYER.equals(intent.getAction());
		}
		assertTrue(refreshed);
	}

	@Test
	public void theCurrentSongKeepsItsPlaceOrTheQueueStartsAgainWhenItIsGone() {
		addLibrary();
		start();
		check(1, 1, 2, 9);
		// Dropping a song after the current one keeps its index and its 5 s offset.
		assertQueue("[1,2]", 1, 2);
		assertEquals(5000, prefs.getLong("current_song_seeked", -1));
		check(1, 1, 9, 3);
		// The current song 9 is gone, so play starts again at song 1 with no offset.
		assertQueue("[1,3]", 0, 1);
		assertEquals(0, prefs.getLong("current_song_seeked", -1));
		check(2, 4, 3, 2);
		assertQueue("[4,3,2]", 2, 2);
		check(0, 8, 9);
		// With no song left the queue is stored as an empty string.
		assertEquals("", prefs.getString("current_playlist", null));
	}
}

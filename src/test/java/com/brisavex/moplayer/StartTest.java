/*
 * Checks the first start of the activity with and without songs in the library. A first start with
 * songs marks the first run done, schedules the ad time about a day ahead, makes the whole library
 * the queue at song 1, and shows the home list with the mini player bound to the service. With an
 * empty library there is no queue and no mini player, the recent lists show their empty texts, and
 * shuffle adds nothing.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartMakesTheLibraryTheQueueAndShowsHomeAndTheMiniPlayer() {
		addLibrary();
		long before = System.currentTimeMillis();
		start();

		assertFalse(prefs.getBoolean("first_run", true));
		// The ad time should be at least 24 hours after the clock read before start, less 1000 ms
		// of slack.
		assertTrue(prefs.getLong("show_ad_after", 0) >= before + 24 * 3600 * 1000L - 1000);
		assertEquals("[1,2,3,4]", prefs.getString("current_playlist", ""));
		assertEquals(0, prefs.getInt("current_song_pos", -1));
		assertEquals(1, prefs.getLong("current_song_id", 0));
		assertTrue(fragment("recent_list").isVisible());
		assertTrue(fragment("left_panel").isAdded());
		assertEquals("Alpha", ((TextView) fragment("mini_player").getView()
				.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(((MiniPlayerFragment) fragment("mini_player")).serviceBound);
	}

	@Test
	public void anEmptyLibraryMakesNoQueueAndNoMiniPlayerAndShowsTheEmptyTexts() {
		start();

		assertEquals("", prefs.getString("current_playlist", ""));
		assertNull(fragment("mini_player"));
		assertTrue(view(R.id.tv_recent_a).isShown());
		assertTrue(view(R.id.tv_recent_p).isShown());
		// Shuffle over an empty library leaves the queue empty and the home list in place.
		click(view(R.id.fl_shuffle));
		assertEquals("", prefs.getString("current_playlist", ""));
		assertNotNull(fragment("recent_list"));
	}
}

/*
 * Tests the main activity's drawer and back navigation. The home button is sent as an options item
 * with android.R.id.home, drawer entries are clicked inside the left_panel fragment, and back goes
 * through onBackPressed. Each step is followed by idling the main looper, so fragment transactions
 * finish before the checks.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class NavigationTest extends AppTestBase {

	private void homeButton() {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idle();
	}

	private void entry(int id) {
		click(fragment("left_panel").getView().findViewById(id));
	}

	private void back() {
		activity.onBackPressed();
		idle();
	}

	@Test
	public void homeButtonTogglesTheDrawerAndEachEntryOpensItsScreenAndClosesTheDrawer() {
		addLibrary();
		start();
		// The drawer's panel is shown and hidden through its visibility.
		View panel = view(R.id.fl_left_panel);
		homeButton();
		assertEquals(View.VISIBLE, panel.getVisibility());
		homeButton();
		assertEquals(View.GONE, panel.getVisibility());

		int[] entries = { R.id.tv_my_library, R.id.tv_my_playlists, R.id.tv_settings, R.id.tv_home };
		Class<?>[] screens = { LibraryFragment.class, PlaylistsFragment.class,
				SettingsFragment.class, ActivitiesFragment.class };
		// Back and PlaylistFragment find these two screens by tag
		String[] tags = { "my_library", null, null, "recent_list" };
		for (int i = 0; i < entries.length; i++) {
			// Each entry is clicked with the drawer opened first.
			homeButton();
			entry(entries[i]);
			// The screen is whichever fragment fills content_frame.
			Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			assertEquals(screens[i], shown.getClass());
			if (tags[i] != null) {
				assertEquals(tags[i], shown.getTag());
			}
			assertEquals(View.GONE, panel.getVisibility());
		}
	}

	@Test
	public void backClosesOnlyTheTopLayerEachTimeThenReturnsHomeThenLeaves() {
		addLibrary();
		start();
		entry(R.id.tv_my_library);
		GridView albums = view(R.id.gv_album);
		// Opens album First's list over the library.
		albums.getAdapter().getView(0, null, albums).performClick();
		idle();
		// getView() is the support library's wrapper around the mini player's own view
		click(((ViewGroup) fragment("mini_player").getView()).getChildAt(0));
		// Opens the drawer over the player, so four layers are stacked: drawer, player, selected
		// list and library.
		homeButton();
		assertNotNull(fragment("music_player"));
		assertNotNull(fragment("selected_playlist"));

		back();
		// The first back closes only the drawer.
		assertEquals(View.GONE, view(R.id.fl_left_panel).getVisibility());
		assertNotNull(fragment("music_player"));

		back();
		idleFor(300);
		assertNull(fragment("music_player"));
		assertNotNull(fragment("selected_playlist"));

		back();
		assertNull(fragment("selected_playlist"));
		assertNotNull(fragment("my_library"));

		back();
		assertNull(fragment("my_library"));
		// Home is back in place, and the activity stays open.
		assertTrue(fragment("recent_list").isAdded());
		assertFalse(activity.isFinishing());

		back();
		// With only home left, back finishes the activity.
		assertTrue(activity.isFinishing());
	}
}

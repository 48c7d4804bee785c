/*
 * Drives the mini player and the full player through the app's screens under Robolectric and
 * checks what each control does to the playback service, the stored preferences and the ratings
 * table. startOn marks the first run done, stores a four-song queue at a chosen position and
 * starts the activity, then returns the mini player's view. openPlayer builds on it by clicking
 * that view so the full player fragment is shown. The assertions read the preference keys for the
 * position, song id and repeat mode, the service's playing state, duration and position, and
 * columns of the activity table through activityColumn.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

public class PlayersTest extends AppTestBase {

	/**
	 * The cast makes an id that is missing, or that is not a TextView, fail the test with an
	 * exception rather than with a failed assertion.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int icon(View button) {
		// Compares icons by the resource id Robolectric recorded when the drawable was created,
		// not by pixels.
		return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
	}

	// The mini player's own view, inside the frame the fragment manager wraps it in
	private View startOn(int position) {
		addLibrary();
		// With first_run false the stored position is expected to be resumed; StartTest shows a
		// first start instead builds its own queue at position 0.
		prefs.edit().putBoolean("first_run", false).commit();
		storeQueue(position, 1, 2, 3, 4);
		start();
		return ((ViewGroup) fragment("mini_player").getView()).getChildAt(0);
	}

	private View openPlayer(int position) {
		click(startOn(position));
		return fragment("music_player").getView();
	}

	@Test
	public void miniPlayerShowsTheSongTogglesPlaybackAndOpensTheFullPlayer() {
		View mini = startOn(1);
		assertEquals("Bravo", text(mini, R.id.tv_title));
		assertEquals("Ann", text(mini, R.id.tv_artist));
		View button = mini.findViewById(R.id.iv_play_pause);
		// Nothing plays before the first click, so the button starts on the play icon.
		assertEquals(R.drawable.ic_action_play, icon(button));

		click(button);
		assertTrue(Host.service.isPlaying());
		// 120000 ms is song 2's duration in the library, while the full player test expects 140000
		// ms for song 4.
		assertEquals(120000, Host.service.getDuration());
		assertEquals(R.drawable.ic_action_pause, icon(button));
		click(button);
		assertFalse(Host.service.isPlaying());
		assertEquals(R.drawable.ic_action_play, icon(button));

		click(mini);
		assertTrue(fragment("music_player").isVisible());
	}

	@Test
	public void fullPlayerOpensOnTheCurrentSongAndASwipePlaysThatSong() {
		View player = openPlayer(2);
		ViewPager pager = (ViewPager) player.findViewById(R.id.vp_player);
		assertEquals(2, pager.getCurrentItem());
		// instantiateItem hands back the fragment the pager already holds for position 2, so its
		// view can be read; the counter is one-based, so position 2 of four songs reads 3/4.
		SongPageFragment page = (SongPageFragment) pager.getAdapter().instantiateItem(pager, 2);
		assertEquals("Charlie", text(page.getView(), R.id.tv_title));
		assertEquals("3/4", text(page.getView(), R.id.tv_counter));

		// Moving to the last page should store position 3 and song id 4 and start that song
		// playing.
		pager.setCurrentItem(3);
		idle();
		assertEquals(3, prefs.getInt("current_song_pos", -1));
		assertEquals(4, prefs.getLong("current_song_id", 0));
		assertTrue(Host.service.isPlaying());
		assertEquals(140000, Host.service.getDuration());

		// Rebuilt, as on rotation, the page shows its song again
		controller.recreate();
		// recreate builds a new activity, so the field is refreshed before anything else is looked
		// up through it.
		activity = controller.get();
		idle();
		pager = (ViewPager) fragment("music_player").getView().findViewById(R.id.vp_player);
		page = (SongPageFragment) pager.getAdapter().instantiateItem(pager, 3);
		assertEquals("Delta", text(page.getView(), R.id.tv_title));
		assertEquals("4/4", text(page.getView(), R.id.tv_counter));
	}

	@Test
	public void fullPlayerSeekBarFollowsPlaybackAndSeeksAndItsButtonPauses() {
		View player = openPlayer(0);
		click(player.findViewById(R.id.iv_play_pause));
		assertTrue(Host.service.isPlaying());
		// Advancing the clock by 2000 ms lets the bar's updates run while the song plays.
		idleFor(2000);
		SeekBar bar = (SeekBar) player.findViewById(R.id.sb_progress);
		assertTrue(bar.getProgress() > 0);
		// The max is song 1's duration of 110000 ms, so the bar's progress is in milliseconds.
		assertEquals(110000, bar.getMax());

		// The listener is called directly with fromUser true, as a drag would call it, because
		// setProgress reports fromUser as false.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60000, true);
		idle();
		// The check uses >= because playback goes on after the seek.
		assertTrue(Host.service.getCurrentPosition() >= 60000);
		click(player.findViewById(R.id.iv_play_pause));
		assertFalse(Host.service.isPlaying());

		// A drag while paused is where play goes on
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 70000, true);
		click(player.findViewById(R.id.iv_play_pause));
		assertTrue(Host.service.getCurrentPosition() >= 70000);
	}

	@Test
	public void repeatControlStepsOffAllOne() {
		TextView repeat = (TextView) openPlayer(0).findViewById(R.id.tv_repeat);
		String[] texts = { "Repeat: all", "Repeat: one", "Repeat: off" };
		assertEquals("Repeat: off", repeat.getText().toString());
		for (int i = 0; i < 3; i++) {
			click(repeat);
			// The stored mode steps from 0 to 1, then 2, then back to 0, which the label shows as
			// all, one and off.
			assertEquals((i + 1) % 3, prefs.getInt("repeat_mode", -1));
			assertEquals(texts[i], repeat.getText().toString());
		}
	}

	@Test
	public void aRatingIsStoredAndShownInTopRatedAndMyPlaylists() {
		RatingBar bar = (RatingBar) openPlayer(1).findViewById(R.id.rb_rating);
		// Queue position 1 holds song id 2, so the rating is written to row 2 of the activity
		// table.
		bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
		assertEquals(4f, Float.parseFloat(activityColumn(2, "Rating")), 0);
		assertEquals("0", activityColumn(2, "Play_Frequency"));
		assertEquals("0", activityColumn(2, "Is_Active"));

		click(view(R.id.tv_home));
		ViewGroup topRated = view(R.id.hListView_top_rated);
		// Child 0 of the top rated list is its row of item views, with one view per rated song.
		assertEquals(1, ((ViewGroup) topRated.getChildAt(0)).getChildCount());
		click(view(R.id.tv_my_playlists));
		GridView grid = view(R.id.gv_playlists);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("4 Stars", text(grid.getAdapter().getView(0, null, grid), R.id.tv_album));

		// A song with a row gets the new rating in that row
		Host.service.startPlayback();
		idle();
		bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5f, true);
		assertEquals(5f, Float.parseFloat(activityColumn(2, "Rating")), 0);
		assertEquals("1", activityColumn(2, "Play_Frequency"));
	}
}

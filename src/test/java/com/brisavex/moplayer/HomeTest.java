/*
 * Tests the home screen's four horizontal rows (recently played, most played, top rated and
 * recently added) against the four-song library. Plays go through the shared service and leave
 * rows in ActivityTable, which the tests then edit directly with SQL. Each row's cells are read
 * from inside its list's first child. Long-pressing a cell opens a dialog, which is read through
 * ShadowDialog. Songs removed from recently added live in the preferences as a JSON array of ids.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavex.moplayer.utils.ActivityDbHelper;

import java.util.TreeSet;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

	// Plays each song through the service, a few ms apart so each play has its own Timemillis
	private void play(long... ids) throws InterruptedException {
		for (long id : ids) {
			Thread.sleep(5);
			// Each play queues only that one song at position 0, so startPlayback plays it.
			storeQueue(0, id);
			Host.service.startPlayback();
			idle();
		}
	}

	/**
	 * Opens media.db with the app's helper at version 3, runs one statement and closes the
	 * database.
	 */
	private static void sql(String statement) {
		SQLiteDatabase db = new ActivityDbHelper(Host.app, "media.db", null, 3).getWritableDatabase();
		db.execSQL(statement);
		db.close();
	}

	/**
	 * A row's list keeps its cells in its first child; i counts cells from the left.
	 */
	private View cell(int row, int i) {
		return ((ViewGroup) ((ViewGroup) view(row)).getChildAt(0)).getChildAt(i);
	}

	/**
	 * Joins the cells' titles with commas, so an empty row gives "".
	 */
	private String titles(int row) {
		ViewGroup cells = (ViewGroup) ((ViewGroup) view(row)).getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < cells.getChildCount(); i++) {
			s.append(i > 0 ? "," : "").append(text(cell(row, i), R.id.tv_title));
		}
		return s.toString();
	}

	/**
	 * Dialog and View both have findViewById but share no type, so the parent's type is checked
	 * first.
	 */
	private static String text(Object parent, int id) {
		View v = parent instanceof Dialog ? ((Dialog) parent).findViewById(id)
				: ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * The latest dialog is the one the long press is expected to have opened.
	 */
	private Dialog longPress(int row, int i) {
		cell(row, i).performLongClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void homeRowsShowPlayedMostPlayedTopRatedAndRecentlyAddedSongs() throws Exception {
		addLibrary();
		// Song 3 is already removed from recently added, so that row never shows Charlie.
		prefs.edit().putString("remove_recently_added", "[3]").commit();
		start();
		assertTrue(shown(R.id.tv_recent_p));
		assertTrue(shown(R.id.tv_most_p));
		assertTrue(shown(R.id.tv_top_r));
		// Before anything is played, only recently added has songs, so its empty text alone is
		// hidden.
		assertFalse(shown(R.id.tv_recent_a));

		// Alpha is played three times, Delta once, Charlie twice, and Bravo last.
		play(1, 1, 1, 4, 3, 3, 2);
		// Delta is rated but marked inactive, so it drops out of recently played yet is top rated.
		sql("UPDATE ActivityTable SET Rating = 4, Is_Active = 0 WHERE Song_Id = 4");
		click(fragment("left_panel").getView().findViewById(R.id.tv_home));

		// The newest play comes first with one cell per song, and inactive Delta is left out.
		assertEquals("Bravo,Charlie,Alpha", titles(R.id.hListView_recent));
		// Charlie's two plays are not enough
		assertEquals("Alpha", titles(R.id.hListView_most));
		assertEquals("Delta", titles(R.id.hListView_top_rated));
		// The newest added song comes first, leaving out the removed Charlie.
		assertEquals("Delta,Bravo,Alpha", titles(R.id.hListView_recent_added));
		for (int empty : new int[] { R.id.tv_recent_p, R.id.tv_most_p, R.id.tv_top_r, R.id.tv_recent_a }) {
			assertFalse(shown(empty));
		}
	}

	@Test
	public void tappingACellQueuesItsRowFromThatSongAndPlaysIt() {
		addLibrary();
		start();
		// Recently added reads Delta, Charlie, Bravo, Alpha, so cell 2 is Bravo, song 2.
		click(cell(R.id.hListView_recent_added, 2));

		assertEquals("[4,3,2,1]", prefs.getString("current_playlist", ""));
		assertEquals(2, prefs.getInt("current_song_pos", -1));
		assertEquals(2, prefs.getLong("current_song_id", 0));
		assertTrue(Host.service.isPlaying());
		// Song 2's duration is 100000 + 10000 * 2.
		assertEquals(120000, Host.service.getDuration());
		assertEquals("1", activityColumn(2, "Play_Frequency"));
		// Only the song that played gets an ActivityTable row; the rest of the queue gets none.
		assertNull(activityColumn(4, "Play_Frequency"));
	}

	@Test
	public void longPressShowsTheTitleAndOpensTheSongsAlbum() {
		addLibrary();
		start();
		// Cell 2 of recently added is Bravo, on album First with Alpha.
		Dialog dialog = longPress(R.id.hListView_recent_added, 2);
		assertEquals("Bravo", text(dialog, R.id.tv_name));

		click(dialog.findViewById(R.id.bt_album));
		assertFalse(dialog.isShowing());
		View playlist = fragment("selected_playlist").getView();
		assertEquals("First", text(playlist, R.id.tv_title));
		assertEquals("2 Songs", text(playlist, R.id.tv_des));
	}

	@Test
	public void removeTakesTheSongOutOfThatRowOnlyAndShowsTheEmptyTextWhenLast() throws Exception {
		addLibrary();
		// With Delta removed, recently added starts as Charlie, Bravo, Alpha.
		prefs.edit().putString("remove_recently_added", "[4]").commit();
		// Only Alpha has an ActivityTable row, and every row is then rated 3, so Alpha is the only
		// cell in the three activity rows.
		play(1, 1, 1);
		sql("UPDATE ActivityTable SET Rating = 3");
		start();
		int[] rows = { R.id.hListView_recent, R.id.hListView_most, R.id.hListView_top_rated };
		int[] empties = { R.id.tv_recent_p, R.id.tv_most_p, R.id.tv_top_r };
		String[] names = { "Recently Played", "Most Played", "Top Rated" };
		for (int i = 0; i < rows.length; i++) {
			Dialog dialog = longPress(rows[i], 0);
			// The delete button names the row it removes from.
			assertEquals("Remove from \"" + names[i] + "\"", text(dialog, R.id.bt_delete));
			click(dialog.findViewById(R.id.bt_delete));
			assertFalse(dialog.isShowing());
			assertEquals("", titles(rows[i]));
			assertTrue(shown(empties[i]));
		}
		// The row stays, only its flags are cleared
		assertEquals("0", activityColumn(1, "Is_Active"));
		assertEquals("0", activityColumn(1, "Play_Frequency"));
		// Rating is a FLOAT column, so its text is parsed and compared as a number.
		assertEquals(0, Double.parseDouble(activityColumn(1, "Rating")), 0);

		// Cell 1 is Bravo; removing it appends id 2 after the earlier 4.
		click(longPress(R.id.hListView_recent_added, 1).findViewById(R.id.bt_delete));
		assertEquals("[4,2]", prefs.getString("remove_recently_added", ""));
		assertEquals("Charlie,Alpha", titles(R.id.hListView_recent_added));
		// Two songs remain, so the empty text stays hidden.
		assertFalse(shown(R.id.tv_recent_a));
	}

	@Test
	public void shuffleAllQueuesEverySongOnceAndPlaysTheFirst() throws Exception {
		addLibrary();
		// A stored two-song queue that shuffle must replace.
		storeQueue(1, 2, 1);
		start();
		click(view(R.id.fl_shuffle));

		JSONArray queue = new JSONArray(prefs.getString("current_playlist", ""));
		// The sorted set shows all four ids appear, and with the length of 4 that none repeats.
		TreeSet<Long> ids = new TreeSet<>();
		for (int i = 0; i < queue.length(); i++) {
			ids.add(queue.getLong(i));
		}
		assertEquals(4, queue.length());
		assertEquals("[1, 2, 3, 4]", ids.toString());
		assertEquals(0, prefs.getInt("current_song_pos", -1));
		long first = queue.getLong(0);
		assertEquals(first, prefs.getLong("current_song_id", 0));
		assertTrue(Host.service.isPlaying());
		// The expected duration follows the song helper's formula for whichever song came first.
		assertEquals(100000 + 10000 * first, Host.service.getDuration());
		assertEquals("1", activityColumn(first, "Play_Frequency"));
	}
}

/*
 * Checks the My Playlists screen, which groups rated songs into one cell per star rating, and the
 * settings screen's equalizer toggle, presets and band labels. rate writes rows straight into the
 * app's media.db before the app starts, so each test decides which ratings exist. openScreen loads
 * the library, starts the activity and clicks an entry to open the fragment with the given tag.
 * bandRow picks one band's row out of the equalizer layout so that the test can read that band's
 * bar and range labels.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brisavex.moplayer.utils.ActivityDbHelper;

import org.junit.Test;

public class PlaylistsAndSettingsTest extends AppTestBase {

	private static void rate(long id, String title, String album, int rating) {
		// Uses the app's own helper at version 3, so the table it inserts into has the schema the
		// app reads.
		SQLiteDatabase db = new ActivityDbHelper(Host.app, "media.db", null, 3).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("Song_Id", id);
		row.put("Song_Title", title);
		row.put("Album", album);
		row.put("Artist", "Ann");
		row.put("Album_art", "");
		row.put("Rating", rating);
		db.insert("ActivityTable", null, row);
		db.close();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private View openScreen(int entry, String tag) {
		addLibrary();
		start();
		click(view(entry));
		return fragment(tag).getView();
	}

	// Band i's row: its dB range label, bar, dB range label
	private ViewGroup bandRow(int band) {
		// Labels and rows alternate, so band b's label is child 2b and its row is child 2b + 1;
		// for band 2 that is child 5.
		return (ViewGroup) ((ViewGroup) view(R.id.ll_equalizer)).getChildAt(2 * band + 1);
	}

	@Test
	public void myPlaylistsShowsOneCellPerRatingFromFiveStarsDownThatOpensItsSongs() {
		rate(1, "Alpha", "First", 5);
		rate(3, "Charlie", "Second", 4);
		rate(4, "Delta", "Third", 4);
		View screen = openScreen(R.id.tv_my_playlists, "my_playlists");
		AbsListView grid = (AbsListView) screen.findViewById(R.id.gv_playlists);
		// The status text is hidden once any song has a rating.
		assertEquals(View.GONE, screen.findViewById(R.id.tv_status).getVisibility());
		// Three rated songs make two cells, because the two 4-star songs share one cell and the
		// 5-star song has the other.
		assertEquals(2, grid.getAdapter().getCount());
		View five = grid.getAdapter().getView(0, null, grid);
		View four = grid.getAdapter().getView(1, null, grid);
		assertEquals("5 Stars", text(five, R.id.tv_album));
		// The count is singular for one song and plural for two.
		assertEquals("1 Song", text(five, R.id.tv_no_songs));
		assertEquals("4 Stars", text(four, R.id.tv_album));
		assertEquals("2 Songs", text(four, R.id.tv_no_songs));

		click(four);
		View list = fragment("selected_playlist").getView();
		assertEquals("4 Stars", text(list, R.id.tv_title));
		assertEquals("2 Songs", text(list, R.id.tv_des));
		AbsListView songs = (AbsListView) list.findViewById(R.id.lv_songs);
		assertEquals(2, songs.getAdapter().getCount());
		// A rated list's second line is the album
		View row = songs.getAdapter().getView(1, null, songs);
		assertEquals("Delta/Third", text(row, R.id.tv_title) + "/" + text(row, R.id.tv_album));
	}

	@Test
	public void myPlaylistsWithNothingRatedShowsTheStatusTextAndNoGrid() {
		View screen = openScreen(R.id.tv_my_playlists, "my_playlists");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_status).getVisibility());
		// With nothing rated the grid is never given an adapter.
		assertNull(((AbsListView) screen.findViewById(R.id.gv_playlists)).getAdapter());
	}

	@Test
	public void settingsTogglesTheEqualizerAndAPresetIsStoredAndMovesTheBands() {
		View screen = openScreen(R.id.tv_settings, "settings");
		View toggle = screen.findViewById(R.id.iv_eq_on_off);
		click(toggle);
		// The first click turns the equalizer off, which assumes it starts out active.
		assertFalse(prefs.getBoolean("is_equalizer_active", true));
		assertFalse(Host.service.getEqualizer().getEnabled());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_eq_container).getVisibility());
		click(toggle);
		assertTrue(prefs.getBoolean("is_equalizer_active", false));
		assertTrue(Host.service.getEqualizer().getEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_eq_container).getVisibility());

		((Spinner) screen.findViewById(R.id.sp_presets)).setSelection(2);
		idle();
		assertEquals(2, prefs.getInt("current_preset", 0));
		// Preset 2's band levels in millibels.
		int[] jazz = { 400, 200, -200, 200, 400 };
		for (int band = 0; band < 5; band++) {
			// A bar's progress is the band level plus 1500, so -1500 mB maps to 0; for example,
			// 400 mB gives a progress of 1900.
			assertEquals(jazz[band] + 1500, ((SeekBar) bandRow(band).getChildAt(1)).getProgress());
		}
	}

	@Test
	public void bandsAreLabelledInHzOrRoundedKHzWithTheirDbRange() {
		openScreen(R.id.tv_settings, "settings");
		// Left and opened again, the screen builds its bars on the service's equalizer
		click(view(R.id.tv_home));
		click(view(R.id.tv_settings));
		ViewGroup bands = view(R.id.ll_equalizer);
		String[] labels = { "60 Hz", "230 Hz", "910 Hz", "4 kHz", "14 kHz" };
		// Ten children means a label and a row for each of the five bands.
		assertEquals(10, bands.getChildCount());
		for (int band = 0; band < 5; band++) {
			// Centres below 1000 Hz keep their value in Hz, as 910 Hz does, while the higher bands
			// show whole kHz.
			assertEquals(labels[band], ((TextView) bands.getChildAt(2 * band)).getText().toString());
			// Each row shows the band range of -1500 to 1500 mB as -15 dB and 15 dB.
			assertEquals("-15 dB", ((TextView) bandRow(band).getChildAt(0)).getText().toString());
			assertEquals("15 dB", ((TextView) bandRow(band).getChildAt(2)).getText().toString());
		}
	}
}

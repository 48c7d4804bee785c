/*
 * Tests the library screen: its sliding tab strip and pager, the genre, artist and album lists
 * that each open a PlaylistFragment, the songs tab, and the selected list's highlighting as
 * playback moves. Each test opens the library from the home screen with a one-song queue already
 * stored. Pages are found by the tags FragmentPagerAdapter gives them. List rows are built from
 * each adapter, except where the typeface of a row on screen matters.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LibraryTest extends AppTestBase {

	/**
	 * Stores a one-song queue before the app starts, then opens the library from the home screen.
	 */
	private void openLibrary() {
		addLibrary();
		storeQueue(0, 4);
		start();
		click(view(R.id.tv_my_library));
	}

	private ViewGroup strip() {
		// The tab strip is the sliding layout's first child, and its children are the tabs.
		return (ViewGroup) ((ViewGroup) view(R.id.sliding_tabs)).getChildAt(0);
	}

	private Fragment page(int position) {
		// The tag FragmentPagerAdapter gives the page at this position of this pager.
		return fragment("android:switcher:" + R.id.pager + ":" + position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void tapRow(AbsListView list, int position) {
		// Clicks a freshly built view of the row from the adapter, then idles.
		click(list.getAdapter().getView(position, null, list));
	}

	// Checks the open PlaylistFragment; each row is "title/second line"
	private void assertPlaylist(String title, String count, String... rows) {
		View v = fragment("selected_playlist").getView();
		assertEquals(title, text(v, R.id.tv_title));
		assertEquals(count, text(v, R.id.tv_des));
		AbsListView list = (AbsListView) v.findViewById(R.id.lv_songs);
		// The row count must match before each row's text is compared.
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// tv_album holds the second line: the album in an artist's list, and the artist in a
			// genre's or album's list.
			assertEquals(rows[i], text(row, R.id.tv_title) + "/" + text(row, R.id.tv_album));
		}
	}

	@Test
	public void libraryOpensOnAlbumsWithFourCapitalisedTabsThatShowTheirPagesUnderAnOrangeBar() {
		openLibrary();
		ViewPager pager = view(R.id.pager);
		// Albums is tab 2, the tab the library opens on.
		assertEquals(2, pager.getCurrentItem());
		String[] titles = { "GENRES", "ARTISTS", "ALBUMS", "SONGS" };
		assertEquals(4, strip().getChildCount());
		for (int i = 0; i < 4; i++) {
			TextView tab = (TextView) strip().getChildAt(i);
			// The capitals come from the tab's transformation method, so the transformed text is
			// compared rather than the stored text.
			assertEquals(titles[i], tab.getTransformationMethod().getTransformation(tab.getText(), tab)
					.toString());
		}

		click(strip().getChildAt(3));
		assertEquals(3, pager.getCurrentItem());
		assertTrue(page(3) instanceof SongsFragment);
		click(strip().getChildAt(0));
		assertEquals(0, pager.getCurrentItem());
		assertTrue(page(0) instanceof GenresFragment);

		// An array lets the anonymous Canvas write back to the test; 0 means no rectangle has been
		// seen yet.
		final int[] barColor = { 0 };
		strip().draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float l, float t, float r, float b, Paint paint) {
				// The first rectangle drawn is the selected tab's bar
				if (barColor[0] == 0) {
					barColor[0] = paint.getColor();
				}
			}
		});
		assertEquals(activity.getResources().getColor(R.color.orange), barColor[0]);

		// Opened again, the library's new pager shows the pages
		click(view(R.id.tv_home));
		click(view(R.id.tv_my_library));
		pager = view(R.id.pager);
		// Each page's view must sit in the new pager, not in the pager from the first opening.
		assertSame(pager, page(2).getView().getParent());
		// Three albums: First, Second and Third.
		assertEquals(3, ((AlbumsFragment) page(2)).albumGrid.getAdapter().getCount());
		click(strip().getChildAt(3));
		assertSame(pager, page(3).getView().getParent());
	}

	@Test
	public void genreArtistAndAlbumRowsOpenTheirSongsWithTheOtherGroupingAsSecondLine() {
		// A recording that is not music, in a genre with no name and an album of its own
		ContentValues memo = song(5, "Memo", "Zed", 4, "Voice", 4, "", 3, 500);
		// Memo is stored as not music; its album still appears as grid cell 3 but opens with no
		// songs.
		memo.put("is_music", 0);
		Host.addSong(memo);
		openLibrary();
		click(strip().getChildAt(0));
		AbsListView genres = ((GenresFragment) page(0)).listView;
		// The unnamed genre sorts first and shows an empty first letter.
		assertEquals("", text(genres.getAdapter().getView(0, null, genres), R.id.tv_first_letter));
		// Row 1 is Jazz, after the unnamed genre and before Rock.
		tapRow(genres, 1);
		assertPlaylist("Jazz", "2 Songs", "Charlie/Bob", "Delta/Cid");

		// Row 0 is Ann, whose two songs are both on First.
		tapRow(((ArtistsFragment) page(1)).listView, 0);
		assertPlaylist("Ann", "2 Songs", "Alpha/First", "Bravo/First");

		tapRow(((AlbumsFragment) page(2)).albumGrid, 1);
		assertPlaylist("Second", "1 Song", "Charlie/Bob");
		// Cell 3 is Memo's album, which opens with an empty title and no songs.
		tapRow(((AlbumsFragment) page(2)).albumGrid, 3);
		assertPlaylist("", "0 Songs");
	}

	@Test
	public void songsTabListsByTitlePlaysTheLibraryFromTheTappedRowAndShufflesEverySong()
			throws Exception {
		openLibrary();
		SongsFragment songs = (SongsFragment) page(3);
		// Listing by title here matches id order.
		String[] titles = { "Alpha", "Bravo", "Charlie", "Delta" };
		assertEquals(4, songs.listView.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], text(songs.listView.getAdapter().getView(i, null, songs.listView),
					R.id.tv_title));
		}

		// Row 2 is Charlie; the whole library becomes the queue in listed order, and playback
		// starts from that row.
		tapRow(songs.listView, 2);
		assertEquals("[1,2,3,4]", prefs.getString("current_playlist", ""));
		assertEquals(2, prefs.getInt("current_song_pos", -1));
		assertEquals(3, prefs.getLong("current_song_id", 0));
		assertTrue(Host.service.isPlaying());
		// Playing writes the song's title into its ActivityTable row.
		assertEquals("Charlie", activityColumn(3, "Song_Title"));

		// Resets the queue to one song, so a four-song queue afterwards shows the shuffle took the
		// whole library.
		storeQueue(0, 4);
		click(songs.getView().findViewById(R.id.fl_shuffle));
		JSONArray queue = new JSONArray(prefs.getString("current_playlist", ""));
		assertEquals(4, queue.length());
		assertEquals(queue.getLong(0), prefs.getLong("current_song_id", 0));
	}

	@Test
	public void selectedListPlaysFromTheTappedRowBoldsTheCurrentSongAsPlaybackMovesAndCloses() {
		openLibrary();
		// Album cell 0 is First, with Alpha and Bravo.
		tapRow(((AlbumsFragment) page(2)).albumGrid, 0);
		PlaylistFragment list = (PlaylistFragment) fragment("selected_playlist");
		assertPlaylist("First", "2 Songs", "Alpha/Ann", "Bravo/Ann");

		tapRow(list.songList, 0);
		assertEquals("[1,2]", prefs.getString("current_playlist", ""));
		assertEquals(1, prefs.getLong("current_song_id", 0));
		assertTrue(Host.service.isPlaying());
		idleFor(100);
		assertSame(list.boldTypeface, title(list, 0).getTypeface());
		assertSame(list.lightTypeface, title(list, 1).getTypeface());

		// Alpha ends; the service plays Bravo and broadcasts REFRESH_PLAYER
		idleFor(110000);
		// Alpha lasts 110000 ms, so once that much more time has passed, Bravo is current.
		assertEquals(2, prefs.getLong("current_song_id", 0));
		assertSame(list.lightTypeface, title(list, 0).getTypeface());
		assertSame(list.boldTypeface, title(list, 1).getTypeface());

		// The back arrow removes the selected list.
		click(list.getView().findViewById(R.id.iv_back));
		assertNull(fragment("selected_playlist"));

		// Closed before its art is looked up, the list's task still runs to its end
		List<Runnable> tasks = new ArrayList<>();
		// Tasks are now collected instead of run, so the list can close before its task runs;
		// Host.setUp restores running in place for the next test.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		tapRow(((AlbumsFragment) page(2)).albumGrid, 0);
		list = (PlaylistFragment) fragment("selected_playlist");
		click(list.getView().findViewById(R.id.iv_back));
		// The fragment is detached before any of its tasks run.
		assertNull(list.getActivity());
		// Runs the held tasks after the detach; the test passes as long as nothing throws.
		tasks.forEach(Runnable::run);
		idle();
	}

	// The row as the list shows it
	private static TextView title(PlaylistFragment list, int position) {
		// getChildAt reads only the rows the list has laid out, so the looper runs first.
		idleFor(100);
		return (TextView) list.songList.getChildAt(position).findViewById(R.id.tv_title);
	}
}

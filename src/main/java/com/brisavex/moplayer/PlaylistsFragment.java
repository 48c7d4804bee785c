/*
 * Shows one playlist per star rating, from 5 down to 1, built from rows of the local activity
 * database. onCreateView queries each rating in turn, appends a PlaylistItem only when that rating
 * has songs, then attaches a PlaylistsAdapter; with no rated songs the grid gets no adapter and
 * the status text stays visible.
 */
package com.brisavex.moplayer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import com.brisavex.moplayer.utils.ActivityDbHelper;
import com.brisavex.moplayer.utils.SongInfo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class PlaylistsFragment extends Fragment {

	GridView playlistGrid;

	ArrayList<PlaylistItem> playlists;
	Typeface typeface;

	/**
	 * Reassigned by each loadPlaylistsByRating call and closed before that call returns.
	 */
	Cursor cursor = null;

	ActionBar actionBar;

	private void loadPlaylistsByRating(double rating) {

		// Each call opens the database, version 3, on its own and closes it at the end.
		ActivityDbHelper activityhelper = new ActivityDbHelper(getActivity(),
				"media.db", null, 3);
		SQLiteDatabase db = activityhelper.getReadableDatabase();

		cursor = db
				.query("ActivityTable",
						new String[] { "Song_Title", "Album", "Artist",
								"Album_art", "Play_Frequency", "Timemillis",
								"Song_Id" }, "Rating = " + rating, null, null,
						null, "Song_Title COLLATE LOCALIZED ASC");

		// A rating with no rows adds nothing, so only ratings in use get a tile.
		if (cursor.getCount() > 0) {
			PlaylistItem item = new PlaylistItem(this);
			// Ratings are compared as exact doubles, so only the whole values 1.0 to 5.0 get a
			// name and an icon.
			if (rating == 1.0) {
				item.name = "1 Star";
				item.iconRes = R.drawable.star1;
			} else if (rating == 2.0) {
				item.name = "2 Stars";
				item.iconRes = R.drawable.star2;
			} else if (rating == 3.0) {
				item.name = "3 Stars";
				item.iconRes = R.drawable.star3;
			} else if (rating == 4.0) {
				item.name = "4 Stars";
				item.iconRes = R.drawable.star4;
			} else if (rating == 5.0) {
				item.name = "5 Stars";
				item.iconRes = R.drawable.star5;
			}

			// Singular for one: 1 gives 1 Song, 3 gives 3 Songs.
			if (cursor.getCount() == 1) {
				item.songCountText = cursor.getCount() + " Song";
			} else {
				item.songCountText = cursor.getCount() + " Songs";
			}

			// getCount does not move the cursor, so moveToNext still starts at the first row.
			while (cursor.moveToNext()) {
				SongInfo song = new SongInfo();
				song.title = cursor.getString(0);
				song.album = cursor.getString(1);
				song.artist = cursor.getString(2);
				// An empty art path becomes no_album, the same marker AlbumsFragment uses for
				// albums without art.
				if (cursor.getString(3).length() == 0) {
					song.albumArt = "no_album";
				} else {
					song.albumArt = cursor.getString(3);
				}
				song.id = cursor.getLong(6);
				item.songs.add(song);
			}
			playlists.add(item);
		}
		cursor.close();
		db.close();
	}

	private void showPlaylists(ArrayList<PlaylistItem> playlists) {
		BaseAdapter adapter = new PlaylistsAdapter(
				this, playlists);
		playlistGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_playlists, container, false);
		
		// Get tracker.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		Tracker tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("Playlist");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		

		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Light.ttf");

		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle("My Playlists");

		playlistGrid = (GridView) v.findViewById(R.id.gv_playlists);

		playlists = new ArrayList<PlaylistItem>();
		// Called highest rating first, so the grid lists 5 Stars before 1 Star.
		loadPlaylistsByRating(5.0);
		loadPlaylistsByRating(4.0);
		loadPlaylistsByRating(3.0);
		loadPlaylistsByRating(2.0);
		loadPlaylistsByRating(1.0);

		TextView txtStatus = (TextView) v.findViewById(R.id.tv_status);

		// The status text is hidden only when at least one playlist was found.
		if (playlists.size() > 0) {
			showPlaylists(playlists);
			txtStatus.setVisibility(View.GONE);
		}

		return v;
	}
}

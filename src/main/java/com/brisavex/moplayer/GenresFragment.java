/*
 * Lists the media store genres that have at least one member song, sorted by name. For each genre
 * row, loadGenres runs a second query on that genre's members to count its songs, and it drops
 * genres that have none. The resulting list feeds a GenresAdapter, which reuses the artist
 * layouts.
 */
package com.brisavex.moplayer;

import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class GenresFragment extends Fragment {

	public static GenresFragment newInstance() {
		GenresFragment fragment = new GenresFragment();
		return fragment;
	}

	ListView listView;
	Typeface typeface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.artist_view, container, false);
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Light.ttf");
		listView = (ListView) view.findViewById(R.id.lv_artists);
		GenresAdapter adapter = new GenresAdapter(this, getActivity(),
				R.layout.artist_view_cell, loadGenres());
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Returns an empty list rather than null if the genre query throws or gives no cursor. The
	 * outer cursor is closed in the finally block.
	 */
	private ArrayList loadGenres() {
		Cursor cursor = null;
		String[] cols = new String[] { MediaStore.Audio.Genres._ID,
				MediaStore.Audio.Genres.NAME };
		ArrayList genres = new ArrayList();
		try {
			Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
			String sortOrder = MediaStore.Audio.Genres.NAME
					+ " COLLATE LOCALIZED ASC";
			cursor = getActivity().getContentResolver().query(uri, cols, null,
					null, sortOrder);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Runs one member query per genre. Only the row count of this query is used,
					// so it asks for just the display name column.
					Cursor gCursor = getActivity()
							.getContentResolver()
							.query(MediaStore.Audio.Genres.Members.getContentUri("external", cursor.getLong(0)),
									new String[] { MediaStore.Audio.Media.DISPLAY_NAME }, null,
									null, null);
					if (gCursor != null && gCursor.getCount() > 0) {
						Genre genre = new Genre(this);
						genre.id = cursor.getLong(0);
						genre.name = cursor.getString(1);
						genre.songCount = gCursor.getCount();
						genres.add(genre);
					}
					// The member cursor is closed whether or not the genre was kept.
					if (gCursor != null) {
						gCursor.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return genres;
	}
}

/*
 * Shows every artist known to the device media store in a ListView, sorted by name with localized
 * collation. The artist list is queried once in onCreateView and handed to an ArtistsAdapter. The
 * adapter reads the typeface field, which is set just before the adapter is made.
 */
package com.brisavex.moplayer;

import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class ArtistsFragment extends Fragment {

	public static ArtistsFragment newInstance() {
		ArtistsFragment fragment = new ArtistsFragment();
		return fragment;
	}

	ListView listView;
	/**
	 * Loaded from the assets in onCreateView and read by the adapter each time it draws a row.
	 */
	Typeface typeface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.artist_view, container, false);
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Light.ttf");
		listView = (ListView) view.findViewById(R.id.lv_artists);
		ArtistsAdapter adapter = new ArtistsAdapter(this, getActivity(),
				R.layout.artist_view_cell, loadArtists());
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Returns an empty list, not null, when the query gives no cursor or throws. The cursor is
	 * closed in every case.
	 */
	private ArrayList loadArtists() {
		String[] cols = new String[] { MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
		ArrayList artists = new ArrayList();
		Cursor cursor = null;
		try {
			Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
			String sortOrder = MediaStore.Audio.Artists.ARTIST
					+ " COLLATE LOCALIZED ASC";
			cursor = getActivity().getContentResolver().query(uri, cols, null,
					null, sortOrder);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Artist artist = new Artist(this);
					// Column indexes follow the order of cols: 0 is the id, 1 the artist name and
					// 2 the number of tracks.
					artist.id = cursor.getLong(0);
					artist.name = cursor.getString(1);
					artist.songCount = cursor.getInt(2);
					artists.add(artist);
				}
			}
		} catch (Exception e) {
			Log.e(e.toString(), "e");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return artists;
	}
}

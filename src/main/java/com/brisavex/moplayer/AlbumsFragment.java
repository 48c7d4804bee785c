/*
 * Lists every album in the device's external media store in a grid: onCreateView inflates the
 * layout, loads the typeface, queries the albums synchronously on the calling thread, wraps them
 * in an AlbumsAdapter and attaches it.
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
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

public class AlbumsFragment extends Fragment {

	GridView albumGrid;
	Typeface typeface;

	public static AlbumsFragment newInstance() {
		return new AlbumsFragment();
	}

	private void showAlbums(ArrayList<Album> albums) {
		BaseAdapter adapter = new AlbumsAdapter(this, albums);
		albumGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// all albums on the device, sorted by album name
	private ArrayList<Album> loadAlbums() {
		// The column order here fixes the cursor indexes read below: 0 id, 1 title, 2 art path, 3
		// artist, 4 song count.
		final String[] ALBUM_PROJECTION = new String[] {
				MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS };

		ArrayList<Album> albums = new ArrayList<Album>();

		Cursor albumCursor = null;
		try {

			// COLLATE LOCALIZED orders the names by the device locale rather than by raw character
			// codes.
			String sortOrder = MediaStore.Audio.AudioColumns.ALBUM + " COLLATE LOCALIZED ASC";
			Uri albumUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

			albumCursor = getActivity().getContentResolver().query(albumUri,
					ALBUM_PROJECTION, null, null, sortOrder);
			if (albumCursor != null) {
				while (albumCursor.moveToNext()) {
					Album album = new Album(this);
					album.id = albumCursor.getLong(0);
					album.title = albumCursor.getString(1);
					// An album without art gets the marker string no_album instead of null.
					if (albumCursor.getString(2) == null) {
						album.albumArt = "no_album";
					} else {
						album.albumArt = albumCursor.getString(2);
					}
					album.artist = albumCursor.getString(3);
					album.songCount = albumCursor.getInt(4);

					albums.add(album);
				}
			}

		} catch (Exception e) {
			// A failed query is only logged, and the albums read before the failure are still
			// returned, possibly none.
			Log.e(e.toString(), "e");
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (albumCursor != null) {
				albumCursor.close();
			}
		}

		return albums;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.album_view, container, false);

		albumGrid = (GridView) v.findViewById(R.id.gv_album);

		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Light.ttf");

		ArrayList<Album> data = loadAlbums();

		showAlbums(data);

		return v;
	}

}

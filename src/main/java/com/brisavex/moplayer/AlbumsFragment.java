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

	/**
	 * notifyDataSetChanged is called after setAdapter even though the adapter is new.
	 */
	private void showAlbums(ArrayList<SongData> albums) {
		BaseAdapter adapter = new AlbumsAdapter(AlbumsFragment.this, albums);
		albumGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// all albums on the device, sorted by album name
	private ArrayList<SongData> loadAlbums() {
		final String[] ALBUM_PROJECTION = new String[] {
				MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS };

		ArrayList<SongData> songs = new ArrayList<SongData>();

		Cursor songCursor = null;
		try {

			String sortOrder = MediaStore.Audio.AudioColumns.ALBUM + " COLLATE LOCALIZED ASC";
			Uri albumUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

			songCursor = getActivity().getContentResolver().query(albumUri,
					ALBUM_PROJECTION, null, null, sortOrder);
			if (songCursor != null) {
				while (songCursor.moveToNext()) {
					SongData song = new SongData(AlbumsFragment.this);
					// The fields carry different values from their names: duration holds the album
					// id, title the album name, album the art path and trackNumber the song count.
					song.duration = songCursor.getLong(0);
					song.title = songCursor.getString(1);
					// Albums with no art get "no_album" in place of a path.
					if (songCursor.getString(2) == null) {
						song.album = "no_album";
					} else {
						song.album = songCursor.getString(2);
					}
					song.artist = songCursor.getString(3);
					song.trackNumber = songCursor.getInt(4);

					songs.add(song);
				}
			}

		} catch (Exception e) {
			Log.e(e.toString(), "e");
		} finally {
			if (songCursor != null) {
				songCursor.close();
			}
		}

		return songs;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.album_view, container, false);

		albumGrid = (GridView) v.findViewById(R.id.gv_album);

		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Light.ttf");

		ArrayList<SongData> data = loadAlbums();

		showAlbums(data);

		return v;
	}

}

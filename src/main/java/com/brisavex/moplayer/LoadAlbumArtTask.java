/*
 * Fills in each song's albumArt path off the main thread by querying the albums table with the
 * song's album id. When it finishes, it refreshes the songs fragment's adapter so the rows are
 * drawn again.
 */
package com.brisavex.moplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.brisavex.moplayer.utils.SongInfo;

class LoadAlbumArtTask extends AsyncTask<Void, Integer, Void> {

	final SongsFragment fragment;
	final ContentResolver resolver;

	LoadAlbumArtTask(SongsFragment fragment) {
		this.fragment = fragment;
		// The resolver is taken in the constructor, on the calling thread, while the fragment
		// still has its activity.
		resolver = fragment.getActivity().getContentResolver();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Look up each song's album art path; empty when the album has none
		for (int i = 0; i < fragment.songs.size(); i++) {
			Cursor cursor = resolver
					.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Albums.ALBUM_ART },
							MediaStore.Audio.Albums._ID + " = ?",
							new String[] { String.valueOf(((SongInfo) fragment.songs.get(i)).albumId) },
							null);
			// Three cases store "": no cursor, no matching album row, or a null art column. Only a
			// non-null column value is stored as it is.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				if (cursor.getString(0) != null) {
					((SongInfo) fragment.songs.get(i)).albumArt = cursor.getString(0);
				} else {
					((SongInfo) fragment.songs.get(i)).albumArt = "";
				}
				cursor.close();
			} else {
				((SongInfo) fragment.songs.get(i)).albumArt = "";
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		refreshAdapter(result);
	}

	protected void refreshAdapter(Void result) {
		fragment.adapter.notifyDataSetChanged();
	}

}

package com.brisavex.moplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.brisavex.moplayer.utils.SongInfo;

import java.util.ArrayList;

//Loads the album art asynchronously if available
class AlbumArtLoadTask extends AsyncTask<Void, Void, Void> {

	final ActivitiesFragment fragment;
	final ArrayList songs;
	final ContentResolver resolver;
	
	AlbumArtLoadTask(ActivitiesFragment fragment) {
		this.fragment = fragment;
		songs = fragment.recentAddedSongs;
		resolver = fragment.getActivity().getContentResolver();
	}
	
	/**
	 * Reads the list the fragment had when the task was made, which the UI may also read; the
	 * queries stop once the fragment has detached.
	 */
	protected Void doInBackground(Void... params) {
		for(int i = 0; i < songs.size(); i++) {
			if (fragment.getActivity() != null) {
				Cursor albumCursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
		        	new String[] { MediaStore.Audio.Albums.ALBUM_ART }, 
		        	MediaStore.Audio.Albums._ID + " = ?", 
		        	new String[] { String.valueOf(((SongInfo)songs.get(i)).albumId) }, null);
				// With no album row the path is empty.
				if(albumCursor.moveToNext() && albumCursor.getString(0) != null) {
					((SongInfo)songs.get(i)).albumArt = albumCursor.getString(0);
				}
				else {
					((SongInfo)songs.get(i)).albumArt = "";
				}
				albumCursor.close();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		fragment.recentAddedAdapter.notifyDataSetChanged();
	}
}

package com.brisavex.moplayer;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.brisavex.moplayer.utils.SongInfo;

//Loads the album art asynchronously if available
class AlbumArtLoadTask extends AsyncTask<Void, Void, Void> {

	final ActivitiesFragment activity;
	
	AlbumArtLoadTask(ActivitiesFragment activity) {
		this.activity = activity;
	}
	
	/**
	 * Reads the fragment's list from the worker thread while the UI may also read it; getActivity
	 * is rechecked each pass because the fragment can detach mid-loop.
	 */
	protected Void doInBackground(Void... params) {
		for(int i = 0; i < activity.recentAddedSongs.size(); i++) {
			if (activity.getActivity() != null) {
				Cursor albumCursor = activity.getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
		        	new String[] { MediaStore.Audio.Albums.ALBUM_ART }, 
		        	MediaStore.Audio.Albums._ID + " = ?", 
		        	new String[] { String.valueOf(((SongInfo)activity.recentAddedSongs.get(i)).albumId) }, null);
				// Assumes the album row exists; an empty cursor would make getString throw.
				albumCursor.moveToNext();
				if(albumCursor.getString(0) != null) {
					((SongInfo)activity.recentAddedSongs.get(i)).albumArt = albumCursor.getString(0);
				}
				else {
					((SongInfo)activity.recentAddedSongs.get(i)).albumArt = "";
				}
				albumCursor.close();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		activity.recentAddedAdapter.notifyDataSetChanged();
	}
}

/*
 * Removes the long-pressed song from whichever list its adapter shows, then redraws that list and
 * its empty text. For the three database lists it rewrites the song's ActivityTable row so the
 * matching querySongs filter no longer selects it. For the recently added list it records the id
 * in preferences. Each branch drops the song from the adapter's list and sets a new adapter, so
 * later positions stay in step.
 */
package com.brisavex.moplayer;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.brisavex.moplayer.utils.ActivityDbHelper;
import com.brisavex.moplayer.utils.PlayerConstants;
import com.brisavex.moplayer.utils.SongInfo;

import org.json.JSONArray;
import org.json.JSONException;

class RemoveSongClickListener implements View.OnClickListener {
	
	final SongLongClickListener listener;
	private final int position;
	private final Dialog dialog;
	
	RemoveSongClickListener(SongLongClickListener listener, int position,
			Dialog dialog) {
		this.listener = listener;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ActivityDbHelper helper = new ActivityDbHelper(listener.adapter.fragment.getActivity(), "media.db", null, 3);
		SQLiteDatabase db = helper.getWritableDatabase();
		if(listener.adapter.listType == 0) {  //recently played list
			ContentValues values = new ContentValues();
			// Clearing Is_Active takes the row out of the recently played query without
			// deleting it.
			values.put(PlayerConstants.IS_ACTIVE, 0);
			db.update("ActivityTable", values, "Song_Id = " + ((SongInfo)listener.adapter.songs.get(position)).id, null);
			// Removing by index shifts later songs down one place; showList then builds a new
			// adapter, so every cell gets a listener with its new position.
			listener.adapter.songs.remove(position);
			listener.adapter.fragment.showList(listener.adapter.songs, listener.adapter.fragment.recentListView, 0);
			if(listener.adapter.songs.size() > 0) {
				listener.adapter.fragment.emptyRecentPlayedText.setVisibility(View.GONE);
			}
			else {
				listener.adapter.fragment.emptyRecentPlayedText.setVisibility(View.VISIBLE);
			}
		}
		else if(listener.adapter.listType == 1) {  //most played list
			ContentValues values = new ContentValues();
			// Writing 0 fails the "Play_Frequency> 2" filter in querySongs, so the song is gone
			// from Most Played at the next load.
			values.put("Play_Frequency", 0);
			db.update("ActivityTable", values, "Song_Id = " + ((SongInfo)listener.adapter.songs.get(position)).id, null);
			listener.adapter.songs.remove(position);
			listener.adapter.fragment.showList(listener.adapter.songs, listener.adapter.fragment.mostListView, 1);
			if(listener.adapter.songs.size() > 0) {
				listener.adapter.fragment.emptyMostPlayedText.setVisibility(View.GONE);
			}
			else {
				listener.adapter.fragment.emptyMostPlayedText.setVisibility(View.VISIBLE);
			}
		}
		else if(listener.adapter.listType == 2) {  //top rated list
			ContentValues values = new ContentValues();
			// With Rating 0 the row fails the "Rating != 0.0" filter, so the song leaves Top Rated
			// at the next load.
			values.put("Rating", 0);
			db.update("ActivityTable", values, "Song_Id = " + ((SongInfo)listener.adapter.songs.get(position)).id, null);
			listener.adapter.songs.remove(position);
			listener.adapter.fragment.showList(listener.adapter.songs, listener.adapter.fragment.topRatedListView, 2);
			if(listener.adapter.songs.size() > 0) {
				listener.adapter.fragment.emptyTopRatedText.setVisibility(View.GONE);
			}
			else {
				listener.adapter.fragment.emptyTopRatedText.setVisibility(View.VISIBLE);
			}
		}
		else if(listener.adapter.listType == 3) {  //recently added list
			try {
				// The id is appended to the JSON array that loadData reads back and passes to
				// MusicUtils.getRecentSongs.
				JSONArray jsonRemoveRecentArray = new JSONArray(listener.adapter.fragment.prefs.getString("remove_recently_added", "[]"));
				jsonRemoveRecentArray.put(((SongInfo)listener.adapter.songs.get(position)).id);
				SharedPreferences.Editor editor = listener.adapter.fragment.prefs.edit();
				editor.putString("remove_recently_added", jsonRemoveRecentArray.toString());
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This list's adapter was built around fragment.recentAddedSongs, so this removal also
			// shrinks that field before refreshRecentAddedList rebuilds the adapter from it.
			listener.adapter.songs.remove(position);
			listener.adapter.fragment.refreshRecentAddedList();
			if(listener.adapter.songs.size() > 0) {
				listener.adapter.fragment.emptyRecentAddedText.setVisibility(View.GONE);
			}
			else {
				listener.adapter.fragment.emptyRecentAddedText.setVisibility(View.VISIBLE);
			}
		}
		db.close();
		dialog.dismiss();
	}
}

/*
 * Fills four horizontal song lists and starts playback through a bound MusicPlaybackService.
 * Recently played, most played and top rated come from ActivityTable in media.db, and recently
 * added comes from MusicUtils. onCreateView wires the views, preferences and typefaces, then calls
 * loadData. loadData sets a RecentSongAdapter tagged with a list type on each non-empty list and
 * toggles the matching empty text. The adapters' listeners reach back into this fragment's
 * package-visible fields, and MusicServiceConnection records the binding made in onStart in
 * playbackService and serviceBound.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisavex.moplayer.utils.ActivityDbHelper;
import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.PlayerConstants;
import com.brisavex.moplayer.utils.SongInfo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivitiesFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * RemoveSongClickListener also updates these lists and the empty texts below after it removes
	 * a song.
	 */
	HListView recentListView, mostListView, recentAddedListView, topRatedListView;
	ArrayList recentAddedSongs;
	ActionBar actionBar;
	BaseAdapter recentAddedAdapter;
	SharedPreferences prefs;
	Typeface lightTypeface, regularTypeface;
	AlbumArtLoadTask albumArtTask;
	TextView emptyRecentPlayedText, emptyRecentAddedText, emptyMostPlayedText, emptyTopRatedText;
	
	private ServiceConnection connection = new MusicServiceConnection(this);
	MusicPlaybackService playbackService;
	boolean serviceBound;
	
	//Queries mini database based on whether it is recently played/most played/top rated
	private ArrayList querySongs(int listType) {
		Cursor cursor = null;
		ArrayList songIds = new ArrayList();
		ActivityDbHelper helper = new ActivityDbHelper(getActivity(), "media.db", null, 3);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows are read by position, so index 0 is Song_Title, 3 is Album_art, 6 is Song_Id and 7
		// is Album_Id; reordering this array shifts every cursor getter below.
		String[] columns = {"Song_Title", "Album", "Artist", "Album_art", "Play_Frequency", "Timemillis", "Song_Id", "Album_Id"};
		
		
		// Type 0 keeps rows whose PlayerConstants.IS_ACTIVE column is 1, newest Timemillis first;
		// a type other than 0, 1 or 2 leaves cursor null and returns an empty list.
		if(listType == 0) {  //get recently played
			cursor = db.query("ActivityTable", columns, PlayerConstants.IS_ACTIVE + " = 1", null, null, null, "Timemillis DESC");
		}
		else if(listType == 1) {  //get most played
			// Only counts above 2 qualify: a song played 3 times is listed, one played twice is
			// not.
			cursor = db.query("ActivityTable", columns, "Play_Frequency> 2", null, null, null, "Play_Frequency DESC");
		}
		else if(listType == 2) {  //get top rated
			cursor = db.query("ActivityTable", columns, "Rating != 0.0", null, null, null, "Rating DESC");
		}
		
		ArrayList<SongInfo> tempSongs = new ArrayList<SongInfo>();
		if(cursor != null) {
			while(cursor.moveToNext()) {
				SongInfo info = new SongInfo();
				info.title = cursor.getString(0);
				info.album = cursor.getString(1);
				info.artist = cursor.getString(2);
				// An empty Album_art value becomes the marker "no_album", which RecentSongAdapter
				// hands to Picasso as a file path.
				if(cursor.getString(3).length() == 0) {
					info.albumArt = "no_album";
				}
				else {
					info.albumArt = cursor.getString(3);
				}
				info.id = cursor.getLong(6);
				info.albumId = cursor.getString(7);
				tempSongs.add(info);
			}
			cursor.close();
		}
		db.close();
		
		SQLiteDatabase db1 = helper.getWritableDatabase();
		for(int i = 0; i < songIds.size(); i++) {
			db1.delete("ActivityTable", "Song_Id = " + songIds.get(i), null);
		}
		db1.close();
		return tempSongs;
	}
	
	/**
	 * A new adapter is made on each call instead of updating the old one, so the click listeners
	 * it creates capture positions that match the list passed here; RemoveSongClickListener relies
	 * on this after removing an item.
	 */
	final void showList(ArrayList songs, HListView list, int listType) {
		BaseAdapter recentListAdapter = new RecentSongAdapter(this, songs, listType);
		list.setAdapter(recentListAdapter);
		recentListAdapter.notifyDataSetChanged();
	}
	
	final void refreshRecentAddedList() {
		recentAddedAdapter = new RecentSongAdapter(this, recentAddedSongs, 3);
		recentAddedListView.setAdapter(recentAddedAdapter);
		recentAddedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs the three database queries in type order and then the recently added load; a non-empty
	 * result gets a fresh adapter and hides its empty text, and an empty one only shows the text.
	 */
	public void loadData() {
		//load recently played list
		ArrayList songs = querySongs(0); 
		if(songs.size() > 0) {
			showList(songs, recentListView, 0);
			emptyRecentPlayedText.setVisibility(View.GONE);
		}
		else {
			emptyRecentPlayedText.setVisibility(View.VISIBLE);
		}
		
		//load most played list
		songs = querySongs(1);
		if(songs.size() > 0) {
			showList(songs, mostListView, 1);
			emptyMostPlayedText.setVisibility(View.GONE);
		}
		else {
			emptyMostPlayedText.setVisibility(View.VISIBLE);
		}
		
		//load top rated list
		songs = querySongs(2);
		if(songs.size() > 0) {
			showList(songs, topRatedListView, 2);
			emptyTopRatedText.setVisibility(View.GONE);
		}
		else {
			emptyTopRatedText.setVisibility(View.VISIBLE);
		}
					
		//load recently added list
		ArrayList removeRecentList = new ArrayList();
		try {
			// Ids removed from the recently added list are kept as a JSON array string; the
			// default "[]" gives an empty list, and a parse error is logged while the ids read
			// before it stay in the list.
			JSONArray jsonRecentlyRemovedArray = new JSONArray(prefs.getString("remove_recently_added", "[]"));
			for(int i = 0; i < jsonRecentlyRemovedArray.length(); i++) {
				removeRecentList.add(jsonRecentlyRemovedArray.getLong(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		recentAddedSongs = MusicUtils.getRecentSongs(getActivity(), removeRecentList);
		if(recentAddedSongs.size() > 0) {
			refreshRecentAddedList();
			emptyRecentAddedText.setVisibility(View.GONE);
			// The art task starts only after refreshRecentAddedList has set recentAddedAdapter,
			// because its onPostExecute notifies that adapter.
			albumArtTask = new AlbumArtLoadTask(this);
			albumArtTask.execute();
		}
		else {
			emptyRecentAddedText.setVisibility(View.VISIBLE);
		}
	}
	
	public void updateTitle() {
		actionBar.setTitle("Activities");
	}

	@Override
	public void onClick(View v) {
		// The shuffle tile queues every song from MusicUtils.getSongs from position 0 with no seek
		// offset; with no songs nothing is written.
		switch(v.getId()) {
		case R.id.fl_shuffle:
			ArrayList songs = MusicUtils.getSongs(getActivity(), true);
			if(songs.size() == 0) {
				break;
			}
        	JSONArray jarray = new JSONArray();
        	
        	for(int i = 0; i < songs.size(); i++) {
        		jarray.put(((SongInfo)songs.get(i)).id);
        	}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("current_playlist", jarray.toString());
			editor.putInt("current_song_pos", 0);
			editor.putLong("current_song_id", ((SongInfo)songs.get(0)).id);
			editor.putLong("current_song_seeked", 0);
			// commit writes synchronously, so the queue is stored before startPlayback runs; if
			// the service is not bound yet, the queue is saved but playback does not start.
			editor.commit();
			if(serviceBound) {
				playbackService.startPlayback();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// prefs and both typefaces are set before loadData because loadData reads prefs and the
		// adapters read lightTypeface in getView; every list and empty-text view is looked up
		// first too.
		View v = inflater.inflate(R.layout.recent_list, container, false);
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		Tracker t = analytics.newTracker("UA-XXXXXXXX-X");
		t.setScreenName("Home");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		// A private preferences file shared by name with the click listeners.
		prefs = getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "RobotoCondensed-Light.ttf");
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
		
		//initialie the variable
		actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
		actionBar.setTitle("Activities");
		recentListView = (HListView) v.findViewById(R.id.hListView_recent);
		mostListView = (HListView) v.findViewById(R.id.hListView_most);
		recentAddedListView = (HListView) v.findViewById(R.id.hListView_recent_added);
		topRatedListView = (HListView) v.findViewById(R.id.hListView_top_rated);
		TextView recPlayTitle = (TextView) v.findViewById(R.id.tv_recently_played);
		recPlayTitle.setTypeface(regularTypeface);
		TextView mostPlayTitle = (TextView) v.findViewById(R.id.tv_most_played);
		mostPlayTitle.setTypeface(regularTypeface);
		TextView topRatedTitle = (TextView) v.findViewById(R.id.tv_top_rated);
		topRatedTitle.setTypeface(regularTypeface);
		FrameLayout shuffle = (FrameLayout) v.findViewById(R.id.fl_shuffle);
		shuffle.setOnClickListener(this);
		emptyRecentPlayedText = (TextView) v.findViewById(R.id.tv_recent_p);
		emptyRecentAddedText = (TextView) v.findViewById(R.id.tv_recent_a);
		emptyMostPlayedText = (TextView) v.findViewById(R.id.tv_most_p);
		emptyTopRatedText = (TextView) v.findViewById(R.id.tv_top_r);
		loadData();
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(serviceBound) {
			getActivity().unbindService(connection);
			serviceBound = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(getActivity(), MusicPlaybackService.class);
		getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onStop() {
		// A cancelled AsyncTask does not call onPostExecute, so the adapter is not notified after
		// the fragment stops; cancel(true) may also interrupt the running queries.
		if(albumArtTask != null) {
			albumArtTask.cancel(true);
		}
		super.onStop();
	}
}

/*
 * Shows all music tracks from the media store, sorted by title, and binds to MusicPlaybackService
 * for playback. onCreateView queries the songs and builds a JSON array of their ids, which serves
 * as the playlist. It then attaches a SongsAdapter and starts LoadAlbumArtTask to fill in cover
 * paths in the background. The service is bound in onStart through SongsServiceConnection, which
 * sets service and bound, and the click handlers call startPlayback only while bound is true. The
 * shuffle button writes a playlist built from MusicUtils.getSongs to the "app_data" preferences.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;

public class SongsFragment extends Fragment implements View.OnClickListener {

	public static SongsFragment newInstance() {
		SongsFragment fragment = new SongsFragment();
		return fragment;
	}

	ListView listView;
	Typeface typeface;
	/**
	 * Filled once in onCreateView. LoadAlbumArtTask and the adapter both read it, and the task
	 * writes albumArt into its elements.
	 */
	ArrayList songs;
	ArrayAdapter adapter;
	/**
	 * Set and cleared by SongsServiceConnection and by onDestroy. service is used only while this
	 * is true.
	 */
	boolean bound;
	MusicPlaybackService service;
	SharedPreferences prefs;
	LoadAlbumArtTask loadTask;
	private ServiceConnection connection = new SongsServiceConnection(this);
	/**
	 * Holds the song ids in the same order as songs, so one row position indexes both.
	 * SongsClickListener saves it as the current playlist.
	 */
	JSONArray playlistIds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.songs_view, container, false);
		prefs = getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
		listView = (ListView) view.findViewById(R.id.lv_songs);
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Light.ttf");
		songs = loadSongs();
		adapter = new SongsAdapter(this, getActivity(), R.layout.songs_view_cell,
				songs);
		listView.setAdapter(adapter);
		((FrameLayout) view.findViewById(R.id.fl_shuffle))
				.setOnClickListener(this);
		// An AsyncTask can be executed only once, so a new task is made each time the view is
		// created.
		loadTask = new LoadAlbumArtTask(this);
		loadTask.execute();
		return view;
	}

	private ArrayList loadSongs() {
		String[] cols = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION };
		ArrayList songs = new ArrayList();
		playlistIds = new JSONArray();
		Cursor cursor = null;
		try {
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// IS_MUSIC != 0 leaves out audio that is not flagged as music.
			String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
			String sortOrder = MediaStore.Audio.Media.TITLE
					+ " COLLATE LOCALIZED ASC";
			cursor = getActivity().getContentResolver().query(uri, cols,
					selection, null, sortOrder);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SongInfo song = new SongInfo();
					song.id = cursor.getLong(0);
					song.title = cursor.getString(1);
					song.albumId = cursor.getString(2);
					song.album = cursor.getString(3);
					song.artistId = cursor.getString(4);
					song.artist = cursor.getString(5);
					song.path = cursor.getString(6);
					// Column indexes follow the order of cols, so the duration is read from index
					// 8.
					song.duration = MusicUtils.formatDuration(cursor.getLong(8));
					playlistIds.put(song.id);
					songs.add(song);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return songs;
	}

	@Override
	public void onStart() {
		super.onStart();
		Intent i = new Intent(getActivity(), MusicPlaybackService.class);
		getActivity().bindService(i, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bound) {
			getActivity().unbindService(connection);
			bound = false;
		}
	}

	 /**
	  * Cancels album art loading when the fragment stops. A cancelled AsyncTask skips
	  * onPostExecute, so the adapter is not refreshed.
	  */
	 @Override
	    public void onStop() {
	        loadTask.cancel(true);
	        super.onStop();
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_shuffle:
			JSONArray jArray = new JSONArray();
			ArrayList songs = MusicUtils.getSongs(getActivity(), true);
			// With no songs there is no first id to save, so nothing is written and playback does
			// not start.
			if (songs.isEmpty()) {
				break;
			}
			for (int i = 0; i < songs.size(); i++) {
				jArray.put(((SongInfo) songs.get(i)).id);
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("current_playlist", jArray.toString());
			// Playback starts from the first entry of the new list, at position 0.
			editor.putInt("current_song_pos", 0);
			editor.putLong("current_song_id",
					((SongInfo) songs.get(0)).id);
			editor.putLong("current_song_seeked", 0);
			editor.commit();
			if (bound) {
				service.startPlayback();
			}
			break;
		}

	}
}

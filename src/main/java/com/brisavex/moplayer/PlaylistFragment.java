/*
 * Shows the songs of one album, artist or genre from the MediaStore, or of one star rating from
 * the app's own SQLite activity table, choosing the source from the "from" argument. Loading fills
 * songs and playlistJson in the same loop, so a list position is also the index into the saved
 * playlist. The playback service is bound from onStart and unbound in onDestroy, and refresh
 * broadcasts are received between onResume and onStop. For MediaStore sources, AlbumArtLoader
 * fills in art paths after the list is built.
 */
package com.brisavex.moplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavex.moplayer.utils.ActivityDbHelper;
import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.PlayerConstants;
import com.brisavex.moplayer.utils.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;

public class PlaylistFragment extends Fragment implements OnClickListener {

	MusicPlaybackService playbackService;
	private ServiceConnection connection = new PlaylistServiceConnection(this);
	boolean serviceBound;
	Typeface lightTypeface, boldTypeface;
	ArrayList songs;
	ActionBar actionBar;
	ArrayAdapter adapter;
	ImageView backButton;
	ListView songList;
	SharedPreferences prefs;
	BroadcastReceiver receiver = new PlaylistReceiver(this);
	/**
	 * Song ids in list order; PlaylistSongClickListener saves it as the current playlist.
	 */
	JSONArray playlistJson;

	/**
	 * Reads the songs whose rating matches the leading digit of the playlist name, sorted by
	 * title. A name such as "4 stars" gives rating 4 and the selection "Rating = 4.0"; a name
	 * without a leading 1 to 5 keeps rating 0.
	 */
	private ArrayList loadRatedSongs() {
		ArrayList<SongInfo> songs = null;
		SQLiteDatabase db = new ActivityDbHelper(
				getActivity(), "media.db",
				null, 3).getReadableDatabase();

		double rating = 0;

		// The playlist name starts with its star rating
		if (getArguments().getString("name").startsWith("5")) {
			rating = 5;
		} else if (getArguments().getString("name").startsWith("4")) {
			rating = 4;
		} else if (getArguments().getString("name").startsWith("3")) {
			rating = 3;
		} else if (getArguments().getString("name").startsWith("2")) {
			rating = 2;
		} else if (getArguments().getString("name").startsWith("1")) {
			rating = 1;
		}

		Cursor cursor = db.query("ActivityTable", new String[]{
						"Song_Title",
						"Album",
						"Artist",
						"Album_art",
						"Play_Frequency",
						"Timemillis",
						"Song_Id",
						"Song_Duration",
						"Media_URI"},
				"Rating = " + rating, null, null, null,
				"Song_Title COLLATE LOCALIZED ASC");

		songs = new ArrayList<SongInfo>();
		playlistJson = new JSONArray();

		while (cursor.moveToNext()) {
			SongInfo song = new SongInfo();
			song.title = cursor.getString(0);
			song.album = cursor.getString(1);
			song.artist = cursor.getString(2);

			// Art comes from the table alone here, as AlbumArtLoader only runs for MediaStore
			// sources; an empty stored path is swapped for "no_album".
			if (cursor.getString(3).length() == 0) {
				song.albumArt = "no_album";
			} else {
				song.albumArt = cursor.getString(3);
			}

			song.id = cursor.getLong(6);
			// Duration is kept as the stored string, while loadSongs formats milliseconds itself.
			song.duration = cursor.getString(7);
			song.path = cursor.getString(8);

			playlistJson.put(song.id);

			songs.add(song);
		}

		cursor.close();
		db.close();

		return songs;
	}

	/**
	 * Queries MediaStore for the songs of the album, artist or genre named in the arguments,
	 * sorted by title with localized collation. Any exception during the query is printed and the
	 * songs read so far are returned, so a returned list is never null.
	 */
	private ArrayList loadSongs() {
		Cursor cursor = null;
		ArrayList<SongInfo> songs = null;

		String selection = "is_music != 0 AND ";

		// For an album the selection becomes, for example, is_music != 0 AND album_id = '12',
		// keeping only music rows of that album.
		if (getArguments().getString("from").equals("album")) {
			selection = selection + MediaStore.Audio.Media.ALBUM_ID + " = '"
					+ getArguments().getString("album_id") + "'";
		} else if (getArguments().getString("from").equals("artist")) {
			selection = selection + MediaStore.Audio.Media.ARTIST_ID + " = '"
					+ getArguments().getString("artist_id") + "'";
		} else if (getArguments().getString("from").equals("genre")) {
			selection = selection + MediaStore.Audio.Media.ARTIST_ID + " = '"
					+ getArguments().getString("artist_id") + "'";
		}

		String[] projection = new String[]{
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ARTIST_ID,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION
		};

		songs = new ArrayList<SongInfo>();
		playlistJson = new JSONArray();

		try {
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			// Genre songs come from that genre's members table keyed by the long genre_id, queried
			// with no selection, so the is_music filter is not applied here.
			if (getArguments().getString("from").equals("genre")) {
				Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external",
						getArguments().getLong("genre_id"));
				cursor = getActivity().getContentResolver()
						.query(membersUri, projection, null, null,
								MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
			} else {
				cursor = getActivity().getContentResolver()
						.query(uri, projection, selection, null,
								MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
			}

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
					// The duration column holds milliseconds, which MusicUtils.formatDuration
					// turns into display text.
					song.duration = MusicUtils.formatDuration(cursor.getLong(8));

					playlistJson.put(song.id);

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

	/**
	 * Only the back button is handled: whichever of the library or recent-activity fragments is
	 * found by tag restores its title, and then this fragment removes itself.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
			case R.id.iv_back:
				LibraryFragment libFrag = (LibraryFragment) getActivity().getSupportFragmentManager()
						.findFragmentByTag("my_library");
				if (libFrag != null) {
					libFrag.setLibraryTitle();
				}

				ActivitiesFragment activitiesFrag = (ActivitiesFragment) getActivity().getSupportFragmentManager()
						.findFragmentByTag("recent_list");
				if (activitiesFrag != null) {
					activitiesFrag.updateTitle();
				}

				getActivity().getSupportFragmentManager().beginTransaction()
						.remove(this).commit();
				break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.selected_player_list, container, false);

		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle("Playlist");

		TextView tvdes;
		prefs = getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
		songList = (ListView) v.findViewById(R.id.lv_songs);
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "RobotoCondensed-Light.ttf");
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
		backButton = (ImageView) v.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		TextView title = (TextView) v.findViewById(R.id.tv_title);

		// AlbumArtLoader is started only after songs is assigned, because it reads fragment.songs.
		if (!getArguments().getString("from").equals("playlists")) {
			songs = loadSongs();

			new AlbumArtLoader(this).execute();
		} else {
			songs = loadRatedSongs();
		}

		// An empty album or artist list leaves the title blank.
		if (getArguments().getString("from").equals("album") && !songs.isEmpty()) {
			title.setText(((SongInfo) songs.get(0)).album.trim());
		} else if (getArguments().getString("from").equals("artist") && !songs.isEmpty()) {
			title.setText(((SongInfo) songs.get(0)).artist.trim());
		} else if (getArguments().getString("from").equals("genre")) {
			title.setText(getArguments().getString("title"));
		} else if (getArguments().getString("from").equals("playlists")) {
			title.setText(getArguments().getString("name"));
		}

		tvdes = (TextView) v.findViewById(R.id.tv_des);

		// Exactly one song reads "1 Song"; any other count, zero included, uses the plural.
		if (songs.size() == 1) {
			tvdes.setText(songs.size() + " Song");
		} else {
			tvdes.setText(songs.size() + " Songs");
		}

		// The adapter wraps the same list whose items AlbumArtLoader updates in place, so its
		// later notifyDataSetChanged shows the art.
		adapter = new SongAdapter(this, getActivity(), R.layout.songs_view_cell,
				songs);
		songList.setAdapter(adapter);
		return v;
	}

	/**
	 * Unbinds only when PlaylistServiceConnection has reported a bind through serviceBound.
	 */
	public void onDestroy()
	{
		super.onDestroy();

		if (serviceBound)
		{
			getActivity().unbindService(connection);
			serviceBound = false;
		}
	}

	/**
	 * Redraws rows so the bold title matches the saved current_song_id, and starts listening for
	 * REFRESH_PLAYER; onStop removes the same receiver.
	 */
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		getActivity().registerReceiver(receiver, new IntentFilter(
				PlayerConstants.REFRESH_PLAYER));
	}

	/**
	 * BIND_AUTO_CREATE creates the playback service if needed; the service reference arrives later
	 * in PlaylistServiceConnection.
	 */
	public void onStart()
	{
		super.onStart();
		Intent intent = new Intent(getActivity(), MusicPlaybackService.class);
		getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void onStop()
	{
		super.onStop();
		getActivity().unregisterReceiver(receiver);
	}
}

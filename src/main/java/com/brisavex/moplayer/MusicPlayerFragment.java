/*
 * Reads the queue from the stored JSON array of song ids, hands it to PlayerPagerAdapter and keeps
 * the pager, title, rating and play state on the song stored as current. The service binding lasts
 * from onStart to onDestroy, while the receiver and the ProgressUpdater loop run only between
 * onResume and onPause. MusicPlayerServiceConnection and MusicPlayerReceiver call showPlayState
 * and followCurrentSong, and PlayerPageListener is attached only after the first
 * followCurrentSong. Repeat mode and seeks made while paused go to the shared preferences, ratings
 * to the ActivityTable of media.db.
 */
package com.brisavex.moplayer;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisavex.moplayer.utils.ActivityDbHelper;
import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.PlayerConstants;
import com.brisavex.moplayer.utils.SongInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The full player over the screens: a page for each song of the queue, play/pause, the seek
 * bar, the repeat mode and the current song's rating.
 */
public class MusicPlayerFragment extends Fragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, RatingBar.OnRatingBarChangeListener {

	/**
	 * Indexed by the stored repeat_mode, which the repeat button keeps within 0 to 2.
	 */
	static final String[] REPEAT_TEXTS = { "Repeat: off", "Repeat: all", "Repeat: one" };

	long songId;
	/**
	 * Long song ids in queue order, filled once in onCreateView; stays empty when the stored JSON
	 * does not parse.
	 */
	ArrayList playlist;
	ActionBar actionBar;
	SharedPreferences prefs;
	MusicPlaybackService playbackService;
	boolean isServiceBound;
	private ServiceConnection connection = new MusicPlayerServiceConnection(this);
	BroadcastReceiver receiver = new MusicPlayerReceiver(this);
	Handler handler;
	Runnable progressUpdater;
	ViewPager pager;
	ImageView playPauseButton;
	SeekBar seekBar;
	TextView repeatText;
	RatingBar ratingBar;

	// The rating ActivityTable holds for the current song, 0 when it has no row yet
	void loadRating() {
		// A helper and database are opened on each call and closed before it returns.
		SQLiteDatabase db = new ActivityDbHelper(getActivity(), "media.db", null, 3)
				.getReadableDatabase();
		Cursor cursor = db.query("ActivityTable", new String[] { "Rating" }, "Song_Id = ?",
				new String[] { String.valueOf(songId) }, null, null, null);
		float rating = 0;
		// Only the first matching row is read.
		if (cursor.moveToNext()) {
			rating = cursor.getFloat(0);
		}
		cursor.close();
		db.close();
		ratingBar.setRating(rating);
	}

	// Shows the play state and restarts the progress updates
	final void showPlayState() {
		if (isServiceBound && playbackService.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.ic_action_pause);
		} else {
			playPauseButton.setImageResource(R.drawable.ic_action_play);
		}
		// Removing first keeps a single update loop when one is already posted; the posted run
		// ends the loop by itself when the service is not playing.
		handler.removeCallbacks(progressUpdater);
		handler.post(progressUpdater);
	}

	/**
	 * Moves to the song stored as current. songId is set before the page, so that the page
	 * listener does not start the song again.
	 */
	final void followCurrentSong() {
		// Requires a non-empty queue with the stored position inside it, or get throws.
		int position = prefs.getInt("current_song_pos", 0);
		songId = (Long) playlist.get(position);
		pager.setCurrentItem(position);
		SongInfo song = MusicUtils.getSongById(songId, getActivity());
		if (song != null) {
			actionBar.setTitle(song.album);
		}
		loadRating();
		showPlayState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.music_player, container, false);
		prefs = getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		handler = new Handler();
		progressUpdater = new ProgressUpdater(this);

		// An empty stored string does not parse; the exception is caught below and the queue stays
		// empty.
		playlist = new ArrayList();
		try {
			JSONArray jsonPlaylist = new JSONArray(prefs.getString("current_playlist", ""));
			for (int i = 0; i < jsonPlaylist.length(); i++) {
				playlist.add(jsonPlaylist.getLong(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		playPauseButton = (ImageView) v.findViewById(R.id.iv_play_pause);
		playPauseButton.setOnClickListener(this);
		seekBar = (SeekBar) v.findViewById(R.id.sb_progress);
		seekBar.setOnSeekBarChangeListener(this);
		repeatText = (TextView) v.findViewById(R.id.tv_repeat);
		repeatText.setText(REPEAT_TEXTS[prefs.getInt("repeat_mode", 0)]);
		repeatText.setOnClickListener(this);
		ratingBar = (RatingBar) v.findViewById(R.id.rb_rating);
		ratingBar.setOnRatingBarChangeListener(this);

		pager = (ViewPager) v.findViewById(R.id.vp_player);
		pager.setAdapter(new PlayerPagerAdapter(this, getFragmentManager(), playlist));
		// Runs before the page listener is attached, so this first page change never reaches it.
		followCurrentSong();
		pager.setOnPageChangeListener(new PlayerPageListener(this));
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play_pause:
			if (isServiceBound) {
				if (playbackService.isPlaying()) {
					playbackService.pausePlayback();
				} else {
					playbackService.resumePlayback();
				}
			}
			break;
		case R.id.tv_repeat:
			// 0 stops at the end of the queue, 1 repeats the queue, 2 repeats the song
			int repeatMode = (prefs.getInt("repeat_mode", 0) + 1) % 3;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("repeat_mode", repeatMode);
			editor.commit();
			// From mode 2 the sum 3 wraps to 0, so the text goes back to Repeat: off.
			repeatText.setText(REPEAT_TEXTS[repeatMode]);
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// fromUser skips the changes ProgressUpdater makes with setProgress, which would otherwise
		// seek the service to where it already is.
		if (fromUser && isServiceBound) {
			if (playbackService.isPlaying()) {
				playbackService.seekTo(progress);
			} else {
				// Paused: resumePlayback starts from the stored position
				prefs.edit().putLong("current_song_seeked", progress).commit();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
		// Ignores loadRating's setRating, which would otherwise write the stored rating straight
		// back.
		if (!fromUser) {
			return;
		}
		SQLiteDatabase db = new ActivityDbHelper(getActivity(), "media.db", null, 3)
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Rating", rating);
		String[] whereArgs = { String.valueOf(songId) };
		// A song rated before it was ever played gets its row here, with no play counted and
		// not in the recently played list.
		if (db.update("ActivityTable", values, "Song_Id = ?", whereArgs) == 0) {
			// Requires the song to still be in the library, since the fields below read song
			// directly.
			SongInfo song = MusicUtils.getSongById(songId, getActivity());
			values.put("Song_Id", songId);
			values.put("Play_Frequency", 0);
			values.put("Song_Title", song.title);
			values.put("Artist", song.artist);
			values.put("Album", song.album);
			values.put("Album_art", song.albumArt);
			values.put("Album_Id", song.albumId);
			values.put("Media_URI", song.mediaUri);
			values.put("Song_Duration", song.duration);
			values.put(PlayerConstants.IS_ACTIVE, 0);
			// The time of this insert, in milliseconds since the epoch.
			values.put("Timemillis", Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
			db.insert("ActivityTable", null, values);
		}
		db.close();
	}

	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(getActivity(), MusicPlaybackService.class);
		getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(PlayerConstants.REFRESH_PLAYER);
		filter.addAction(PlayerConstants.COMPLETE);
		getActivity().registerReceiver(receiver, filter);
		// Restarts the progress loop, which posted nothing while paused; it stops by itself once
		// the service is not playing.
		handler.post(progressUpdater);
	}

	@Override
	public void onPause() {
		super.onPause();
		// No seek bar updates while hidden; onResume starts them again.
		getActivity().unregisterReceiver(receiver);
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds only when the connection had arrived.
		if (isServiceBound) {
			getActivity().unbindService(connection);
			isServiceBound = false;
		}
	}
}

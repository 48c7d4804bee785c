/*
 * Plays audio in a background service built around one MediaPlayer. The playlist of song ids, the
 * current index and the seek position live in the "app_data" shared preferences. Helper classes in
 * this package read and write the package-private fields directly. startPlayback registers focus,
 * call, headset and media-button listeners and hands loading to PlaySongTask. pausePlayback and
 * resumePlayback save and restore the position through preferences. Each state change rebuilds a
 * foreground notification whose buttons send broadcasts to receivers registered in onCreate.
 * Starting or resuming a song also records it in ActivityTable.
 */
package com.brisavex.moplayer.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.brisavex.moplayer.MainActivity;
import com.brisavex.moplayer.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

// Playback class 
public class MusicPlaybackService extends Service {

	/**
	 * Index into playlist of the current song. It is loaded from "current_song_pos" by
	 * resumePlayback and PlaySongTask, and PlaybackCompletionListener advances it.
	 */
	int songIndex;
	/**
	 * JSON array of song ids, re-parsed from the "current_playlist" preference each time it is
	 * used.
	 */
	JSONArray playlist;
	SharedPreferences prefs;
	MediaPlayer player;
	/**
	 * Playback position in milliseconds. pausePlayback saves it as "current_song_seeked" and
	 * resumePlayback seeks back to it.
	 */
	int seekedPosition;
	SongInfo currentSong;
	NotificationCompat.Builder notificationBuilder;
	/**
	 * Created in onCreate and returned from onBind.
	 */
	IBinder binder;
	private PowerManager.WakeLock wakeLock;
	private AudioManager audioManager;
	private TelephonyManager telephonyManager;
	// audio focus listener for handling audio focus
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusHandler(
			this);
	// phone state listener for call state
	private PhoneStateListener phoneStateListener = new CallStateListener(this);
	private Equalizer equalizer;
	/**
	 * Moves to the next song or stops at the end of the playlist when the current song finishes.
	 */
	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(
			this);
	BroadcastReceiver stopReceiver = new StopPlaybackReceiver(this);
	BroadcastReceiver playPauseReceiver = new PlayPauseReceiver(this);
	BroadcastReceiver nextReceiver = new NextSongReceiver(this);
	BroadcastReceiver prevReceiver = new PreviousSongReceiver(this);
	BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
	BroadcastReceiver mediaButtonReceiver = new MediaButtonReceiver(this);
	/**
	 * Built in onCreate, so registerMediaButtonReceiver can only run after onCreate.
	 */
	IntentFilter mediaButtonFilter;

	// function for showing notification
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void showNotification(SongInfo songDetails) {
		// Compact layout, always used. The expanded layout below is added only on Jelly Bean and
		// newer.
		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.notification_view);
		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.from(this);

		// Adding MainActivity's parent stack means Back from the opened activity follows the
		// declared parents instead of leaving the app.
		stackBuilder.addParentStack(MainActivity.class);

		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContent(rv);
		notificationBuilder.setContentIntent(resultPendingIntent);

		Notification noti = notificationBuilder.getNotification();
		// Each button sends a broadcast whose action matches a receiver registered in onCreate.
		// All four use request code 0, but their different actions keep the PendingIntents
		// distinct.
		Intent closeIntent = new Intent("Stop_Service");
		PendingIntent closePending = PendingIntent.getBroadcast(this, 0,
				closeIntent, 0);
		Intent playPauseIntent = new Intent("Play_Pause");
		PendingIntent playPausePending = PendingIntent.getBroadcast(this, 0,
				playPauseIntent, 0);
		Intent nextIntent = new Intent("Play_Next");
		PendingIntent nextPending = PendingIntent.getBroadcast(this, 0,
				nextIntent, 0);
		Intent prevIntent = new Intent("Play_Prev");
		PendingIntent prevPending = PendingIntent.getBroadcast(this, 0,
				prevIntent, 0);
		rv.setOnClickPendingIntent(R.id.iv_cross, closePending);
		rv.setOnClickPendingIntent(R.id.iv_play_pause, playPausePending);
		rv.setOnClickPendingIntent(R.id.iv_next, nextPending);
		rv.setOnClickPendingIntent(R.id.iv_prev, prevPending);
		// The button shows pause while playing and play while paused, so it must be rebuilt after
		// every state change.
		if (player.isPlaying()) {
			rv.setImageViewResource(R.id.iv_play_pause,
					R.drawable.ic_action_pause);
		} else {
			rv.setImageViewResource(R.id.iv_play_pause,
					R.drawable.ic_action_play);
		}
		// An empty album art path shows the blank placeholder. Otherwise the file is decoded and
		// cropped to a 300x300 thumbnail.
		if (songDetails.albumArt.length() == 0) {
			rv.setImageViewResource(R.id.iv_album_art,
					R.drawable.album_art_blank);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(songDetails.albumArt);
			Bitmap resized = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
			// extractThumbnail returns null when decodeFile gave null, for example for an
			// unreadable file, and then the placeholder is used.
			if (resized != null) {
				rv.setImageViewBitmap(R.id.iv_album_art, resized);
			} else {
				rv.setImageViewResource(R.id.iv_album_art,
						R.drawable.album_art_blank);
			}
		}
		rv.setTextViewText(R.id.tv_title, songDetails.title);
		rv.setTextViewText(R.id.tv_artist, songDetails.artist);
		// If Jelly Bean new layout for notification
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			RemoteViews rv2 = new RemoteViews(getPackageName(),
					R.layout.notification_view_expanded);
			rv2.setTextViewText(R.id.tv_title, songDetails.title);
			rv2.setTextViewText(R.id.tv_album, songDetails.album);
			rv2.setTextViewText(R.id.tv_artist, songDetails.artist);
			if (songDetails.albumArt.length() == 0) {
				rv2.setImageViewResource(R.id.iv_album_art,
						R.drawable.album_art_blank);
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(songDetails.albumArt);
				Bitmap resized = ThumbnailUtils.extractThumbnail(bitmap, 300,
						300);
				if (resized != null) {
					rv2.setImageViewBitmap(R.id.iv_album_art, resized);
				} else {
					rv2.setImageViewResource(R.id.iv_album_art,
							R.drawable.album_art_blank);
				}
			}

			rv2.setOnClickPendingIntent(R.id.iv_cross, closePending);
			rv2.setOnClickPendingIntent(R.id.iv_play_pause, playPausePending);
			rv2.setOnClickPendingIntent(R.id.iv_next, nextPending);
			rv2.setOnClickPendingIntent(R.id.iv_prev, prevPending);
			// If Player is Playing Then change the icon to pause or play
			if (player.isPlaying()) {
				rv2.setImageViewResource(R.id.iv_play_pause,
						R.drawable.ic_action_pause);
			} else {
				rv2.setImageViewResource(R.id.iv_play_pause,
						R.drawable.ic_action_play);
			}
			noti.bigContentView = rv2;
		}
		// Using id 1 each time replaces the same notification and keeps the service in the
		// foreground while it is shown.
		startForeground(1, noti);
	}

	// Playback controlling methods

	// function for starting playback
	public void startPlayback() {

		// request the audio focus and register the audio focus listener
		audioManager.requestAudioFocus(audioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		// register the phone state listener
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// register the headset intent receiver
		registerReceiver(headsetReceiver, new IntentFilter(
				Intent.ACTION_HEADSET_PLUG));

		// register the media button intent receiver
		registerMediaButtonReceiver();

		// The task reads the song position from "current_song_pos", so callers must store it in
		// preferences before calling startPlayback.
		PlaySongTask playTask = new PlaySongTask(this);

		playTask.execute();
	}

	// Registers the media button receiver once, however often playback starts or a call ends, so
	// that one press is delivered once
	void registerMediaButtonReceiver() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered. The exception is ignored so the first registration still succeeds.
			unregisterReceiver(mediaButtonReceiver);
		} catch (IllegalArgumentException e) {
		}
		registerReceiver(mediaButtonReceiver, mediaButtonFilter);
	}

	// function for seeking song
	public void seekTo(int position) {
		// Only moves the player. The position reaches preferences when pausePlayback next saves
		// it.
		player.seekTo(position);
	}

	// function for pausing playback
	public void pausePlayback() {
		// Does nothing when already paused, so repeated pause requests save nothing twice.
		if (player.isPlaying()) {
			player.pause();
			// Saved with a synchronous commit so resumePlayback can restart from this point, even
			// in a later service instance.
			seekedPosition = player.getCurrentPosition();

			// prepare editor for editing preferences
			SharedPreferences.Editor prefsEditor = prefs.edit();

			// store seeked position
			prefsEditor.putLong("current_song_seeked", seekedPosition);

			// apply changes
			prefsEditor.commit();

			// send broadcast to refresh the player
			sendBroadcast(new Intent(PlayerConstants.REFRESH_PLAYER));

			// show notification
			try {
				// The song is reloaded from preferences so the notification can be redrawn with
				// the play icon.
				playlist = new JSONArray(prefs.getString("current_playlist",
						""));
				currentSong = MusicUtils.getSongById(
						playlist.getLong(songIndex), this);
				showNotification(currentSong);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	// function for resuming playback
	public void resumePlayback() {
		// Does nothing when already playing.
		if (!player.isPlaying()) {
			// request audio focus again and register the audio focus listener
			audioManager.requestAudioFocus(audioFocusListener,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

			// register the phone state listener
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);

			// register the headset intent receiver
			registerReceiver(headsetReceiver, new IntentFilter(
					Intent.ACTION_HEADSET_PLUG));

			// register the media button intent receiver
			registerMediaButtonReceiver();

			// The song is reloaded from preferences and prepared again instead of restarting the
			// paused player. It then seeks to the saved position, so a saved 95000 ms resumes at
			// 1:35.
			player.reset();
			songIndex = prefs.getInt("current_song_pos", 0);
			seekedPosition = (int) prefs.getLong("current_song_seeked", 0);
			try {
				playlist = new JSONArray(prefs.getString("current_playlist",
						""));
				currentSong = MusicUtils.getSongById(
						playlist.getLong(songIndex), this);
				player.setDataSource(this, Uri.parse(currentSong.mediaUri));
				player.prepare();
				player.start();

				// seek to last known position
				player.seekTo(seekedPosition);
				player.start();
				// show notification
				showNotification(currentSong);
				// record the song in the activity table
				ActivityDbHelper dbHelper = new ActivityDbHelper(this,
						"media.db", null, 3);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// The song id is written straight into the selection. The query returns the song's
				// existing row, if there is one.
				Cursor resultSet = db.query("ActivityTable",
						new String[] { "Play_Frequency" }, "Song_Id = "
								+ playlist.getLong(songIndex), null, null, null,
						null);
				ContentValues values = new ContentValues();
				Calendar currentDate = Calendar.getInstance(Locale.getDefault());
				long timeInMillis = currentDate.getTimeInMillis();
				values.put("Timemillis", timeInMillis);
				// With no row, a full row is inserted with Play_Frequency 1. Otherwise only
				// Timemillis, the active flag and Album_Id are updated, and the play count keeps
				// its value.
				if (resultSet.getCount() == 0) {
					values.put("Song_Id", playlist.getLong(songIndex));
					values.put("Play_Frequency", 1);
					values.put("Rating", 0);
					values.put("Song_Title", currentSong.title);
					values.put("Artist", currentSong.artist);
					values.put("Album", currentSong.album);
					values.put("Album_art", currentSong.albumArt);
					values.put("Album_Id", currentSong.albumId);
					values.put("Media_URI", currentSong.mediaUri);
					values.put("Rating", 0);
					values.put("Song_Duration", currentSong.duration);
					values.put(PlayerConstants.IS_ACTIVE, 1);
					db.insert("ActivityTable", null, values);
				} else {
					resultSet.moveToNext();
					values.put(PlayerConstants.IS_ACTIVE, 1);
					values.put("Album_Id", currentSong.albumId);
					db.update("ActivityTable", values, "Song_Id = "
							+ playlist.getLong(songIndex), null);
				}
				resultSet.close();
				db.close();

				sendBroadcast(new Intent(PlayerConstants.REFRESH_PLAYER));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// Player Getters
	public Equalizer getEqualizer() {
		return equalizer;
	}

	/**
	 * Returns 0 whenever paused, not the paused position.
	 */
	public long getCurrentPosition() {
		if (player.isPlaying())
			return player.getCurrentPosition();
		return 0;
	}

	public long getDuration() {
		return player.getDuration();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	// required service method
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		// Ongoing notifications cannot be swiped away. They are cleared through the close button
		// instead.
		notificationBuilder = new NotificationCompat.Builder(
				this);
		notificationBuilder.setSmallIcon(R.drawable.small_noti_icon).setOngoing(true);
		mediaButtonFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		// The highest priority for media button broadcasts.
		mediaButtonFilter.setPriority(Integer.MAX_VALUE);
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Not reference-counted, so the single release in onDestroy frees it however many times it
		// was acquired.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName());
		wakeLock.setReferenceCounted(false);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The notification button receivers stay registered for the service's whole life. The
		// headset and media-button receivers are registered on each start or resume instead.
		registerReceiver(stopReceiver, new IntentFilter("Stop_Service"));
		registerReceiver(playPauseReceiver, new IntentFilter("Play_Pause"));
		registerReceiver(nextReceiver, new IntentFilter("Play_Next"));
		registerReceiver(prevReceiver, new IntentFilter("Play_Prev"));
		prefs = getSharedPreferences("app_data", Context.MODE_PRIVATE);
		binder = new PlaybackBinder(this);
		player = new MediaPlayer();
		// Keeps the CPU awake only while the player is playing.
		player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
		player.setOnCompletionListener(completionListener);
		seekedPosition = (int) prefs.getLong("current_song_seeked", 0);
		// Attached to the player's audio session at priority 0. It is enabled by default unless
		// "is_equalizer_active" is false, and the "current_preset" index is applied only when the
		// device offers presets.
		equalizer = new Equalizer(0, player.getAudioSessionId());
		if (prefs.getBoolean("is_equalizer_active", true)) {
			if (equalizer.getNumberOfPresets() > 0) {
				short preset = (short) prefs.getInt("current_preset", 0);
				equalizer.usePreset(preset);
			}
			equalizer.setEnabled(true);
		} else {
			equalizer.setEnabled(false);
		}
		player.setOnErrorListener(new MediaErrorListener(this));
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Teardown releases the equalizer, audio focus, call listening and wake lock before
		// unregistering receivers.
		super.onDestroy();
		if (equalizer != null)
			equalizer.release();
		audioManager.abandonAudioFocus(audioFocusListener);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);

		wakeLock.release();
		try {
			unregisterReceiver(stopReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(playPauseReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(nextReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(prevReceiver);
		} catch (IllegalArgumentException e) {
		}
		// The headset and media-button receivers are registered only once playback starts, so
		// these unregister calls may throw and are ignored.
		try {
			unregisterReceiver(headsetReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(mediaButtonReceiver);
		} catch (IllegalArgumentException e) {
		}
		// The player is released last, after all listeners that might call into it are gone.
		player.release();
	}

}

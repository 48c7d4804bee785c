/*
 * Tests the playback service directly through Host.service. It covers playing, pausing and
 * seeking, the foreground notification and its broadcast buttons, media buttons, headset, audio
 * focus and phone state, queue wrapping and repeat modes, ActivityTable upgrades, and two
 * MusicUtils helpers. The queue is stored in the preferences before startPlayback, and results are
 * read back from those preferences, the service's player and media.db. Time moves only on the main
 * looper's clock, so a song's end is reached through idleFor.
 */
package com.brisavex.moplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisavex.moplayer.utils.ActivityDbHelper;
import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PlaybackServiceTest extends AppTestBase {

	/**
	 * Queues all four songs in id order, so position p plays song p + 1.
	 */
	private void play(int position) {
		addLibrary();
		storeQueue(position, 1, 2, 3, 4);
		Host.service.startPlayback();
		idle();
	}

	private static void send(Intent intent) {
		Host.app.sendBroadcast(intent);
		idle();
	}

	private static void mediaButton() {
		send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
	}

	// Sends the broadcast PendingIntent the notification made for this action
	private static void press(String action) throws Exception {
		// FLAG_NO_CREATE returns only a PendingIntent that already exists, so this needs the
		// notification to have made one for the action; otherwise getBroadcast gives null and send
		// throws.
		PendingIntent.getBroadcast(Host.app, 0, new Intent(action), PendingIntent.FLAG_NO_CREATE)
				.send();
		idle();
	}

	@Test
	public void playRecordsThePlayPauseStoresThePositionResumeAndSeekContinueFromIt() {
		play(1);
		assertTrue(Host.service.isPlaying());
		// Song 2 lasts 100000 + 10000 * 2 ms.
		assertEquals(120000, Host.service.getDuration());
		assertEquals("1", activityColumn(2, "Play_Frequency"));
		assertEquals("1", activityColumn(2, "Is_Active"));

		// Pausing stores the position in current_song_seeked, and at least 4000 of these 5000 ms
		// must show there.
		idleFor(5000);
		Host.service.pausePlayback();
		assertFalse(Host.service.isPlaying());
		long seeked = prefs.getLong("current_song_seeked", 0);
		assertTrue(seeked >= 4000);
		Host.service.resumePlayback();
		idle();
		assertTrue(Host.service.isPlaying());
		// Resume continues from the stored position, not from 0.
		assertTrue(Host.service.getCurrentPosition() >= seeked);
		// Resuming does not count as another play.
		assertEquals("1", activityColumn(2, "Play_Frequency"));
		Host.service.seekTo(60000);
		idle();
		assertTrue(Host.service.getCurrentPosition() >= 60000);

		// A fresh start of the same song counts a second play.
		Host.service.startPlayback();
		idle();
		assertEquals("2", activityColumn(2, "Play_Frequency"));
	}

	@Test
	public void theNotificationShowsTheSongAndItsButtonsWork() throws Exception {
		play(0);
		Notification notification = shadowOf(Host.service).getLastForegroundNotification();
		// Inflates the notification's RemoteViews into a throwaway parent so their text can be
		// read.
		View views = notification.contentView.apply(Host.app, new FrameLayout(Host.app));
		assertEquals("Alpha", ((TextView) views.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Ann", ((TextView) views.findViewById(R.id.tv_artist)).getText().toString());

		press("Play_Pause");
		assertFalse(Host.service.isPlaying());
		press("Play_Pause");
		assertTrue(Host.service.isPlaying());
		// Next moves from position 0 to 1, which is song 2 at 120000 ms.
		press("Play_Next");
		assertEquals(1, prefs.getInt("current_song_pos", -1));
		assertEquals(2, prefs.getLong("current_song_id", 0));
		assertEquals(120000, Host.service.getDuration());
		press("Play_Prev");
		assertEquals(0, prefs.getInt("current_song_pos", -1));
		// Back at song 1, which lasts 110000 ms.
		assertEquals(110000, Host.service.getDuration());
		assertTrue(Host.service.isPlaying());
		// Stop pauses playback and also stops the service itself.
		press("Stop_Service");
		assertFalse(Host.service.isPlaying());
		assertTrue(shadowOf(Host.service).isStoppedBySelf());
	}

	@Test
	public void aMediaButtonTogglesPlayback() {
		play(0);
		mediaButton();
		assertFalse(Host.service.isPlaying());
		mediaButton();
		assertTrue(Host.service.isPlaying());
	}

	@Test
	public void headsetUnplugAndAudioFocusLossPause() {
		play(0);
		// State 1 is a plug-in and must not pause; state 0 is an unplug.
		send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertTrue(Host.service.isPlaying());
		send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertFalse(Host.service.isPlaying());

		Host.service.resumePlayback();
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(
				(AudioManager) Host.service.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		// A transient loss keeps playing; only a full loss pauses.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertTrue(Host.service.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(Host.service.isPlaying());
	}

	@Test
	public void aPhoneCallPausesAndMediaButtonsAreIgnoredUntilItEnds() {
		play(0);
		TelephonyManager telephony = (TelephonyManager) Host.service
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses at once, with no idle needed.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(Host.service.isPlaying());
		// While the call lasts, a media button does not resume.
		mediaButton();
		assertFalse(Host.service.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		mediaButton();
		assertTrue(Host.service.isPlaying());
	}

	@Test
	public void nextAndPreviousWrapAtBothEndsOfTheQueue() {
		play(3);
		// Next from the last position wraps to 0; previous from 0 wraps back to the end, song 4 at
		// 140000 ms.
		send(new Intent("Play_Next"));
		assertEquals(0, prefs.getInt("current_song_pos", -1));
		assertEquals(1, prefs.getLong("current_song_id", 0));
		send(new Intent("Play_Prev"));
		assertEquals(3, prefs.getInt("current_song_pos", -1));
		assertEquals(4, prefs.getLong("current_song_id", 0));
		assertEquals(140000, Host.service.getDuration());
	}

	// Plays the queue position to its end in this repeat mode
	private void complete(int repeatMode, int position) {
		// The repeat mode is stored before the queue and before startPlayback.
		prefs.edit().putInt("repeat_mode", repeatMode).commit();
		storeQueue(position, 1, 2, 3, 4);
		Host.service.startPlayback();
		idle();
		// Half a second past the song's own duration lets its completion run.
		idleFor(Host.service.getDuration() + 500);
	}

	private void assertNow(int position, boolean playing) {
		assertEquals(position, prefs.getInt("current_song_pos", -1));
		// Ids follow queue order, so position p holds song p + 1.
		assertEquals(position + 1, prefs.getLong("current_song_id", 0));
		assertEquals(playing, Host.service.isPlaying());
	}

	@Test
	public void completionFollowsTheRepeatModeInTheMiddleAndAtTheEnd() {
		addLibrary();
		// Mode 0 moves on in the middle but stops at position 0 after the end; mode 1 wraps to 0
		// and keeps playing; mode 2 replays the same position.
		complete(0, 1);
		assertNow(2, true);
		complete(0, 3);
		assertNow(0, false);
		complete(1, 1);
		assertNow(2, true);
		complete(1, 3);
		assertNow(0, true);
		complete(2, 1);
		assertNow(1, true);
		complete(2, 3);
		assertNow(3, true);
	}

	// An ActivityTable of an older version, opened with version 3, gets the missing columns
	private static void assertUpgrades(int version, String oldColumns) {
		// Each version gets its own database file, so the two upgrades never share a table.
		File file = Host.app.getDatabasePath("v" + version + ".db");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Version 1 lacks both Album_Id and Is_Active; version 2 already has Album_Id.
		db.execSQL("CREATE TABLE ActivityTable (Sequence INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Song_Id LONG, Rating FLOAT, Play_Frequency INTEGER" + oldColumns + ")");
		// The stored version is lower than 3, so SQLiteOpenHelper runs the helper's upgrade when
		// it opens the file.
		db.setVersion(version);
		db.close();
		db = new ActivityDbHelper(Host.app, file.getName(), null, 3).getWritableDatabase();
		// The insert fails if either column was not added, and the query fails without Is_Active.
		db.execSQL("INSERT INTO ActivityTable (Song_Id, Album_Id, Is_Active) VALUES (1, '7', 1)");
		assertEquals(1, db.rawQuery("SELECT * FROM ActivityTable WHERE Is_Active = 1", null)
				.getCount());
		db.close();
	}

	@Test
	public void theDatabaseUpgradesFromVersionsOneAndTwo() {
		assertUpgrades(1, "");
		assertUpgrades(2, ", Album_Id TEXT");
	}

	@Test
	public void recentSongsLeaveOutTheRemovedNewestFirstAndDurationsFormat() {
		addLibrary();
		ArrayList<Long> ids = new ArrayList<Long>();
		// Song 3 is removed, so it must be left out.
		ArrayList<Long> removed = new ArrayList<Long>(Arrays.asList(3L));
		for (Object song : MusicUtils.getRecentSongs(Host.app, removed)) {
			ids.add(((SongInfo) song).id);
		}
		// Newest added first: 4, then 2, then 1.
		assertEquals(Arrays.asList(4L, 2L, 1L), ids);
		// 185000 ms is 3 min 5 s, and 999 ms rounds down to 0:00.
		assertEquals("3:05", MusicUtils.formatDuration(185000));
		assertEquals("1:01", MusicUtils.formatDuration(61000));
		assertEquals("0:00", MusicUtils.formatDuration(999));
	}
}

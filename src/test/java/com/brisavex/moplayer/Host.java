package com.brisavex.moplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.brisavex.moplayer.utils.MusicPlaybackService;

import device.MusicLibraryProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, shared by the start and the tests: the device's music library, a duration for
 * each song's media, and the playback service handed to every bind. AsyncTasks run in place, so
 * each step is done once the main looper is idle. The equalizer is DeviceEqualizer, set in
 * robolectric.properties.
 */
class Host {
	static Application app;
	static MusicPlaybackService service;

	static void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Serves the media authority, so MediaStore queries read the songs added here.
		Robolectric.setupContentProvider(MusicLibraryProvider.class, "media");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		service = Robolectric.buildService(MusicPlaybackService.class).create().get();
		// Every bind to the service gets this binder, so the app and the tests share one service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicPlaybackService.class), service.onBind(null));
		// As on a device, onServiceDisconnected comes only when the service's process dies
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
	}

	// Adds a song to the library (the audio columns) and gives its media its duration
	static void addSong(ContentValues song) {
		Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		// The shadow player takes a song's duration from the media info for its uri.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
				new ShadowMediaPlayer.MediaInfo(song.getAsInteger("duration"), 0));
	}

	// A tab-separated file: a line of column names, then a song a line; album_art is relative
	static void loadLibrary(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath());
		String[] columns = lines.get(0).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			// -1 keeps trailing empty fields, so values has an entry for each column.
			String[] values = line.split("\t", -1);
			ContentValues song = new ContentValues();
			for (int i = 0; i < columns.length; i++) {
				// Empty fields are not put, which leaves that column unset.
				if (values[i].length() > 0) {
					song.put(columns[i], columns[i].equals("album_art")
							? new File(file.getParentFile(), values[i]).getPath() : values[i]);
				}
			}
			addSong(song);
		}
	}
}

/*
 * Main screen holding the navigation drawer, the content area and the mini player. On first launch
 * onCreate seeds the shared app_data preferences, and when no queue is stored it builds one from
 * the device's songs as a JSON array of ids; the mini player is added only if a queue exists.
 * onResume starts the playback service and the current-playlist task each time the screen returns,
 * and onBackPressed removes overlays in a fixed order before leaving.
 */
package com.brisavex.moplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;

import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.SongInfo;
import com.facebook.AppEventsLogger;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class MainActivity extends ActionBarActivity implements
		MenuItemPressedListener {
	LeftPanelFragment leftPanel;
	DrawerLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle;

	
	// centralised data persistence : app preference
	SharedPreferences prefs;

	@Override
	protected void onPause() {
		super.onPause();
		
		// Paired with activateApp in onResume, so the app events logger sees each foreground
		// session.
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	String emptyText = "";

	@Override
	protected void onResume() {
		super.onResume();
		// Starting a service that is already running does not create a second instance; it only
		// delivers the intent again.
		Intent intent = new Intent(this,
				MusicPlaybackService.class);
		startService(intent);
		new CurrentPlaylistTask(this).execute();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate and any state restore, so the toggle's icon matches whether the
		// drawer is open.
		drawerToggle.syncState();

	}

	@Override
	public void onBackPressed() {
		MusicPlayerFragment musicPlayer = (MusicPlayerFragment) this
				.getSupportFragmentManager().findFragmentByTag("music_player");

		ActivitiesFragment activitiesFragment = (ActivitiesFragment) getSupportFragmentManager()
				.findFragmentByTag("recent_list");

		PlaylistFragment playlistFragment  = (PlaylistFragment) getSupportFragmentManager().findFragmentByTag("selected_playlist");
		
		// Back closes the drawer first, then the full player, then a selected playlist; failing
		// those it returns to the recent-activity list, and only from that list does it leave.
		// From the library, one press shows recent activity and a second exits.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawers();
		} else if (musicPlayer != null) {

			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.down, R.anim.up)
					.remove(musicPlayer).commit();

		} else if (playlistFragment != null)

		{
			
			getSupportFragmentManager()
			.beginTransaction()
			.remove(playlistFragment).commit();

		}
		else if (activitiesFragment == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new ActivitiesFragment(),
							"recent_list").commit();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void closeDrawer() {
		drawerLayout.closeDrawers();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		prefs = getSharedPreferences("app_data", MODE_PRIVATE);

		// first_run defaults to true, so this block runs once, after install or after app data is
		// cleared.
		boolean firstRun = prefs.getBoolean("first_run", true);
		if (firstRun) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("first_run", false);

			// setting ad show date to tomorrow
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, 1);

			editor.putInt("current_song_pos", 0);
			// Stored as epoch milliseconds.
			editor.putLong("show_ad_after", c.getTimeInMillis());

			editor.commit();
		}

		String currentPlaylist = prefs.getString("current_playlist", "");
		// An empty string means no queue has been saved yet.
		if (currentPlaylist.length() == 0) {

			ArrayList<SongInfo> songs = MusicUtils.getSongs(this,
					false);
			// With no songs on the device nothing is written, so the mini player below is not
			// shown.
			if (songs.size() > 0) {
				JSONArray jsonPlaylist = new JSONArray();
				for (int i = 0; i < songs.size(); i++) {
					jsonPlaylist.put(songs.get(i).id);
				}
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("current_playlist", jsonPlaylist.toString());
				editor.putInt("current_song_pos", 0);
				// The queue starts at the first song with no seek offset.
				editor.putLong("current_song_id", songs.get(0).id);
				editor.putLong("current_song_seeked", 0);
				editor.commit();
			}

		}

		leftPanel = new LeftPanelFragment();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fl_left_panel, leftPanel, "left_panel")
				.commit();

		// The recent-activity list is the default content and the screen onBackPressed falls back
		// to.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, new ActivitiesFragment(), "recent_list")
				.commit();

		if(prefs.getString("current_playlist", "").length()>0)
		{
			// show Mini Player only when there is a queue
			getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.mini_player_frame, new MiniPlayerFragment(), "mini_player").commit();
		}

		drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
				0, 0);
		// The toggle is also the drawer listener, so opening and closing the drawer update its
		// icon.
		drawerLayout.setDrawerListener(drawerToggle);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The drawer toggle gets the home icon first, opening or closing the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else if (item.getItemId() == R.id.action_search) {
		
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onStart() {
		super.onStart();
		

	}

}

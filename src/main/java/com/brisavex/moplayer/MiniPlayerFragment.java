/*
 * Shows the song whose id the preferences store as current, with its cover loaded through Picasso,
 * and a play/pause icon that follows the bound service. The service is bound and the refresh
 * receiver registered in onStart, and both are undone in onStop. MiniPlayerServiceConnection fills
 * playbackService and serviceBound, and both it and MiniPlayerReceiver call showCurrentSong to
 * redraw. A tap anywhere on the bar outside the button adds the full player on top.
 */
package com.brisavex.moplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.PlayerConstants;
import com.brisavex.moplayer.utils.SongInfo;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The bar under the screens showing the current song; a tap opens the full player.
 */
public class MiniPlayerFragment extends Fragment implements View.OnClickListener {

	MusicPlaybackService playbackService;
	/**
	 * Set only by the connection; each read of playbackService here checks this first, since the
	 * service arrives some time after bindService.
	 */
	boolean serviceBound;
	private ServiceConnection connection = new MiniPlayerServiceConnection(this);
	BroadcastReceiver receiver = new MiniPlayerReceiver(this);
	SharedPreferences prefs;
	TextView titleView, artistView;
	ImageView albumArt, playPauseButton;

	// Shows the song stored as current and whether the service is playing it
	final void showCurrentSong() {
		// 0 is the default when no id is stored; when no song has the id, getSongById returns null
		// and the old text and cover stay.
		SongInfo song = MusicUtils.getSongById(prefs.getLong("current_song_id", 0), getActivity());
		if (song != null) {
			titleView.setText(song.title);
			artistView.setText(song.artist);
			Picasso.with(getActivity()).load(new File(song.albumArt))
					.placeholder(R.drawable.album_art_blank).into(albumArt);
		}
		if (serviceBound && playbackService.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.ic_action_pause);
		} else {
			playPauseButton.setImageResource(R.drawable.ic_action_play);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mini_player, container, false);
		prefs = getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
		titleView = (TextView) v.findViewById(R.id.tv_title);
		artistView = (TextView) v.findViewById(R.id.tv_artist);
		albumArt = (ImageView) v.findViewById(R.id.iv_album_art);
		playPauseButton = (ImageView) v.findViewById(R.id.iv_play_pause);
		playPauseButton.setOnClickListener(this);
		v.setOnClickListener(this);
		// Drawn before the service is bound, so the icon starts as play until the connection
		// redraws it.
		showCurrentSong();
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play_pause:
			if (serviceBound) {
				if (playbackService.isPlaying()) {
					playbackService.pausePlayback();
				} else {
					playbackService.resumePlayback();
				}
			}
			break;
		default:
			// Added, not replaced, into a second frame under the tag music_player, so the screen
			// beneath stays.
			getActivity().getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.up, R.anim.down)
					.add(R.id.content_frame1, new MusicPlayerFragment(), "music_player")
					.commit();
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(getActivity(), MusicPlaybackService.class);
		getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		getActivity().registerReceiver(receiver, new IntentFilter(PlayerConstants.REFRESH_PLAYER));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Matches the registration in onStart; while it is off, refresh broadcasts no longer
		// redraw the bar.
		getActivity().unregisterReceiver(receiver);
		if (serviceBound) {
			getActivity().unbindService(connection);
			serviceBound = false;
		}
	}
}

/*
 * Shows one song in the player's pager: its title, artist, album art and a position/total counter.
 * The art is sized from the static viewWidth and viewHeight, which all pages share; until an image
 * view has been measured, an AlbumArtLayoutListener waits for layout, fills them and loads the
 * art. The counter's total is the length of the JSON queue in the app_data preferences.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.SongInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class SongPageFragment extends Fragment implements View.OnClickListener {

	ImageView albumArt;
	/**
	 * Static, so one measurement serves every page created afterwards; zero means not yet
	 * measured.
	 */
	static int viewWidth;
	static int viewHeight;

	SharedPreferences prefs;
	Typeface typeface;
	private long songId;
	TextView titleView, artistView,counterView;
	SongInfo song;
	int position;
	/**
	 * position is expected one-based, and PlayerPagerAdapter passes the index plus one.
	 */
	public static SongPageFragment newInstance(Long songId, int position) {
		SongPageFragment fragment = new SongPageFragment();
		Bundle args = new Bundle();
		args.putLong("song_id", songId);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {

		}
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.music_player_frag, container, false);

		
		
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Light.ttf");
		
		prefs = getActivity().getSharedPreferences("app_data",
				Context.MODE_PRIVATE);

		titleView = (TextView) v.findViewById(R.id.tv_title);
		artistView = (TextView) v.findViewById(R.id.tv_artist);
		counterView = (TextView) v.findViewById(R.id.tv_counter);
      
		FrameLayout flParent = (FrameLayout) v.findViewById(R.id.fl_parent);
		
		flParent.setOnClickListener(this);
		
		albumArt = (ImageView) v.findViewById(R.id.iv_album_art);

		songId = getArguments().getLong("song_id");
		position = getArguments().getInt("position");
		// The song is looked up again from its id each time the view is created.
		song = MusicUtils.getSongById(songId, getActivity());

		titleView.setText(song.title);
		titleView.setTypeface(typeface);

		artistView.setText(song.artist);
		artistView.setTypeface(typeface);

		// Both sizes must be non-zero to load the art at once; otherwise the load waits for the
		// layout listener.
		if (!(viewWidth != 0 && viewHeight != 0)) {
			albumArt.getViewTreeObserver().addOnGlobalLayoutListener(
					new AlbumArtLayoutListener(this));
		} else {
			com.squareup.picasso.Picasso.with(getActivity())
					.load(new File(song.albumArt)).placeholder(R.drawable.album_art_blank)
					.resize(viewWidth, viewHeight).centerCrop().into(albumArt);
		}

		
		String strPlaylist = prefs.getString("current_playlist", "");
		try {

			JSONArray jPlaylist = new JSONArray(strPlaylist);
			
			// For page 3 of a 10-song queue this shows 3/10.
			counterView.setText(""+position+"/"+jPlaylist.length());
			
		} catch (JSONException e) {
			// An empty or malformed queue string throws here and leaves the counter blank.
			e.printStackTrace();
		}

		return v;
	}

}

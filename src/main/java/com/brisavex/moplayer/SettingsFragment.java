/*
 * Equalizer settings screen: an on/off toggle stored under is_equalizer_active and, once the
 * playback service binds, a preset spinner plus one seek bar per band. The layout is inflated in
 * onCreateView, but the equalizer-dependent controls are built only later, when
 * EqualizerServiceConnection calls buildBandControls after the bind started in onStart. The toggle
 * hides or shows the controls and disables or enables the equalizer, with true assumed when the
 * preference is missing.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brisavex.moplayer.utils.MusicPlaybackService;
import com.brisavex.moplayer.utils.MusicUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements OnClickListener {
	/**
	 * Seek bars in band order, read by PresetSelectedListener.
	 */
	ArrayList seekBars;
	MusicPlaybackService playbackService;
	Equalizer equalizer;
	private ServiceConnection connection = new EqualizerServiceConnection(this);
	boolean serviceBound;
	ActionBar actionBar;
	SharedPreferences prefs;
	Spinner presetSpinner;
	ArrayList presetNames;
	ImageView toggleButton;
	private LinearLayout equalizerContainer;
	private LinearLayout bandsContainer;

	/**
	 * Resets the equalizer to preset 0, then adds for each band a centre-frequency label and a row
	 * holding the minimum dB label, the seek bar and the maximum dB label.
	 */
	final void buildBandControls(Equalizer equalizer) {
		equalizer.usePreset((short) 0);
		int numberOfBands = equalizer.getNumberOfBands();
		short minEqlevel = equalizer.getBandLevelRange()[0];
		short maxEqlevel = equalizer.getBandLevelRange()[1];
		seekBars = new ArrayList();

		for (short i = 0; i < numberOfBands; i++) {
			TextView title = new TextView(getActivity());
			title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			title.setGravity(Gravity.CENTER_HORIZONTAL);

			// Centre frequencies come in milliHertz: 60000 shows as "60 Hz", while 3600000 becomes
			// 3.6 and rounds to "4 kHz".
			if (equalizer.getCenterFreq(i) < 1000000) {
				title.setText(equalizer.getCenterFreq(i) / 1000 + " Hz");
			} else {
				float f = (float) equalizer.getCenterFreq(i) / (float) 1000000;
				title.setText(Math.round(f) + " kHz");
			}

			bandsContainer.addView(title);

			LinearLayout row = new LinearLayout(getActivity());
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView minDb = new TextView(getActivity());
			minDb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Levels are in millibels, so integer division by 100 gives dB: -1500 shows as "-15
			// dB".
			minDb.setText((minEqlevel / 100) + " dB");

			TextView maxDb = new TextView(getActivity());
			maxDb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			maxDb.setText((maxEqlevel / 100) + " dB");

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.setMargins(
					MusicUtils.dpToPx(5, getActivity()), 0,
					MusicUtils.dpToPx(5, getActivity()), 0);

			SeekBar seekBar = (SeekBar) getActivity().getLayoutInflater().inflate(R.layout.custom_seekbar, null);
			seekBar.setLayoutParams(layoutParams);
			// For a range of -1500 to 1500 the bar spans 0 to 3000.
			seekBar.setMax(maxEqlevel - minEqlevel);
			// Progress is the band level measured from the lowest level
			seekBar.setProgress(equalizer.getBandLevel(i) - minEqlevel);
			// Bars are disabled, so band levels change only through preset selection.
			seekBar.setEnabled(false);
			seekBar.setOnSeekBarChangeListener(new BandSeekListener(this, equalizer, i, minEqlevel));
			row.addView(minDb);
			row.addView(seekBar);
			row.addView(maxDb);
			bandsContainer.addView(row);
			// Appended in band order, so list index equals band index.
			seekBars.add(seekBar);
		}

	}

	/**
	 * Chooses the new state from the saved flag rather than from the view; turning the equalizer
	 * on first reselects the saved preset in the spinner.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
			case R.id.iv_eq_on_off:
				SharedPreferences.Editor editor = prefs.edit();
				if (prefs.getBoolean("is_equalizer_active", true)) {
					equalizerContainer.setVisibility(View.GONE);
					editor.putBoolean("is_equalizer_active", false);
					toggleButton.setImageResource(R.drawable.bg_circle_blank);
					equalizer.setEnabled(false);
				} else {
					presetSpinner.setSelection(prefs.getInt("current_preset", 0));
					equalizerContainer.setVisibility(View.VISIBLE);
					editor.putBoolean("is_equalizer_active", true);
					toggleButton.setImageResource(R.drawable.bg_circle);
					equalizer.setEnabled(true);
				}
				// commit() stores the new flag synchronously, so the next onCreateView reads it.
				editor.commit();
				break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.settings, container, false);

		prefs = getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
		bandsContainer = (LinearLayout) v.findViewById(R.id.ll_equalizer);
		equalizerContainer = (LinearLayout) v.findViewById(R.id.ll_eq_container);
		presetSpinner = (Spinner) v.findViewById(R.id.sp_presets);

		// Analytics tracking for this screen
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
		// Sends one screen view named Settings each time the view is created.
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		Tracker tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("Settings");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle("Settings");

		toggleButton = (ImageView) v.findViewById(R.id.iv_eq_on_off);
		toggleButton.setOnClickListener(this);

		// The view starts in the state saved by onClick, with true assumed when nothing is saved.
		if (!prefs.getBoolean("is_equalizer_active", true)) {
			equalizerContainer.setVisibility(View.GONE);
			toggleButton.setImageResource(R.drawable.bg_circle_blank);
		} else {
			toggleButton.setImageResource(R.drawable.bg_circle);
		}

		return v;
	}

	public void onDestroy() {
		super.onDestroy();

		// Unbinds only if EqualizerServiceConnection has reported a bind.
		if (serviceBound) {
			getActivity().unbindService(connection);
			serviceBound = false;
		}
	}

	/**
	 * Binding starts the chain that fills the spinner and band controls once the service connects.
	 */
	public void onStart() {
		super.onStart();

		Intent intent = new Intent(getActivity(), MusicPlaybackService.class);
		getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}

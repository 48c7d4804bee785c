/*
 * Once the playback service binds, hands its equalizer to the settings fragment, fills the preset
 * spinner with the equalizer's preset names, restores the saved preset index from preferences and
 * then builds the per-band controls. On disconnect it clears the bound flag and releases the
 * equalizer if one was obtained.
 */
package com.brisavex.moplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ArrayAdapter;

import com.brisavex.moplayer.utils.PlaybackBinder;

import java.util.ArrayList;

class EqualizerServiceConnection
        implements ServiceConnection {

    final SettingsFragment fragment;

    EqualizerServiceConnection(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {

        PlaybackBinder binder = (PlaybackBinder) service;
        fragment.playbackService = binder.getService();
        fragment.serviceBound = true;

        fragment.equalizer = fragment.playbackService.getEqualizer();

        int numberOfPresets = fragment.equalizer.getNumberOfPresets();
        fragment.presetNames = new ArrayList();
        for(int j = 0; j < numberOfPresets; j++)
        {
            fragment.presetNames.add(fragment.equalizer.getPresetName((short)j));
        }

        ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.presetNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.presetSpinner.setAdapter(adapter);

        // The saved selection is applied before the listener is attached, and index 0 is used when
        // no preset has been saved.
        fragment.presetSpinner.setSelection(fragment.prefs.getInt("current_preset", 0));
        fragment.presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));

        // This creates fragment.seekBars, the per-band list that PresetSelectedListener indexes by
        // band number.
        fragment.buildBandControls(fragment.equalizer);
    }

    public void onServiceDisconnected(ComponentName name) {

        fragment.serviceBound = false;

        if (fragment.equalizer != null) {
            fragment.equalizer.release();
        }
    }
}

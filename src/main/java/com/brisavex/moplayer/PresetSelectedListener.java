/*
 * Saves and applies the chosen equalizer preset, then moves each band's seek bar to the preset's
 * level measured from the lowest level. With a lowest level of -1500 and a band level of 300, the
 * bar moves to 1800.
 */
package com.brisavex.moplayer;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

class PresetSelectedListener implements AdapterView.OnItemSelectedListener {

    final EqualizerServiceConnection connection;

    PresetSelectedListener(EqualizerServiceConnection equalizerServiceConnection) {
        connection = equalizerServiceConnection;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        SharedPreferences.Editor editor = connection.fragment.prefs.edit();
        editor.putInt("current_preset", position);
        editor.commit();
        connection.fragment.equalizer.usePreset((short) position);

        // Index band of seekBars is that band's bar, since buildBandControls adds one bar per band
        // in order.
        for (int band = 0; band < connection.fragment.equalizer.getNumberOfBands(); band++) {
            ((SeekBar) connection.fragment.seekBars.get(band)).setProgress(
                    connection.fragment.equalizer.getBandLevel((short) band)
                            - connection.fragment.equalizer.getBandLevelRange()[0]);
        }

    }

    public void onNothingSelected(AdapterView parent) {
    }
}

/*
 * Turns a band seek bar's progress back into an equalizer level by adding the band's lowest level:
 * with a lowest level of -1500, progress 1500 sets the band to 0.
 */
package com.brisavex.moplayer;

import android.media.audiofx.Equalizer;
import android.widget.SeekBar;

class BandSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final Equalizer equalizer;
    private final short bandIndex;
    private final short minLevel;
    final SettingsFragment fragment;

    BandSeekListener(SettingsFragment settingsFragment, Equalizer equalizer, short band, short minLevel) {
        fragment = settingsFragment;
        this.equalizer = equalizer;
        bandIndex = band;
        this.minLevel = minLevel;
    }

    /**
     * fromUser is ignored, so programmatic setProgress calls also write the level to the
     * equalizer.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        equalizer.setBandLevel(bandIndex, (short) (minLevel + progress));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

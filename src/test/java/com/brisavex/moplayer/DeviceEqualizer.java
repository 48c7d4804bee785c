/*
 * Answers the app's Equalizer queries from fixed tables and keeps the chosen preset. Setting the
 * current preset also writes each band's level through the base shadow, so the bands take that
 * preset's levels. getDefaultParameter serves the band count, level range, frequencies, preset
 * count and names from the same tables. It reads the first int of a key as the parameter id and
 * the second, when present, as a band or preset index.
 */
package com.brisavex.moplayer;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * The device's equalizer (a device stand-in, not app code): five bands from 60 Hz to 14 kHz, a
 * level range of -15 to +15 dB and three presets, each setting every band's level.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
	// Equalizer's parameter ids
	static final int NUM_BANDS = 0, LEVEL_RANGE = 1, BAND_LEVEL = 2, CENTER_FREQ = 3,
			CURRENT_PRESET = 6, NUM_PRESETS = 7, PRESET_NAME = 8;
	/**
	 * Rows follow the PRESETS order and columns follow the bands in CENTER_FREQS order; levels use
	 * the same units as LEVEL_RANGE, so 500 is a third of the 1500 maximum.
	 */
	static final String[] PRESETS = { "Normal", "Rock", "Jazz" };
	static final int[] CENTER_FREQS = { 60000, 230000, 910000, 3600000, 14000000 };
	static final short[][] PRESET_LEVELS = { { 0, 0, 0, 0, 0 }, { 500, 300, -100, 300, 500 },
			{ 400, 200, -200, 200, 400 } };
	/**
	 * Index into PRESETS and PRESET_LEVELS; it starts at 0, the flat row.
	 */
	private short preset;

	/**
	 * Every buffer here uses native byte order, as the keys and values read and written here do.
	 */
	private static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
	}

	private static ByteBuffer shorts(short... values) {
		ByteBuffer b = buffer(2 * values.length);
		for (short value : values) {
			b.putShort(value);
		}
		// flip makes the written shorts readable from position 0, so getShort and array() see
		// exactly these values.
		b.flip();
		return b;
	}

	@Implementation
	@Override
	protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
		ByteBuffer key = ByteBuffer.wrap(param, 0, psize).order(ByteOrder.nativeOrder());
		// Only a preset change needs extra work; other writes go straight to the base shadow.
		if (key.getInt(0) == CURRENT_PRESET) {
			preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
			// Using a preset sets each band to the preset's level.
			for (int band = 0; band < CENTER_FREQS.length; band++) {
				// Each band key is two ints, BAND_LEVEL then the band number, and its value is one
				// short, which gives the sizes 8 and 2.
				byte[] bandKey = buffer(8).putInt(BAND_LEVEL).putInt(band).array();
				super.native_setParameter(8, bandKey, 2, shorts(PRESET_LEVELS[preset][band]).array());
			}
		}
		// The preset write itself is also stored, after the band levels.
		return super.native_setParameter(psize, param, vsize, value);
	}

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
		// A key of one int has no index, so 0 is used; for BAND_LEVEL band 3 under Rock, this
		// returns 300.
		int index = key.remaining() >= 8 ? key.getInt(4) : 0;
		switch (key.getInt(0)) {
		case NUM_BANDS:
			return Optional.of(shorts((short) CENTER_FREQS.length));
		case LEVEL_RANGE:
			return Optional.of(shorts((short) -1500, (short) 1500));
		case BAND_LEVEL:
			return Optional.of(shorts(PRESET_LEVELS[preset][index]));
		case CENTER_FREQ:
			return Optional.of((ByteBuffer) buffer(4).putInt(CENTER_FREQS[index]).flip());
		case CURRENT_PRESET:
			return Optional.of(shorts(preset));
		case NUM_PRESETS:
			return Optional.of(shorts((short) PRESETS.length));
		case PRESET_NAME:
			// Each name ends in a zero byte, as a C string does.
			return Optional.of(ByteBuffer.wrap((PRESETS[index] + "\0").getBytes()));
		default:
			return super.getDefaultParameter(parameter);
		}
	}
}

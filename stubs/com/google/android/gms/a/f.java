// Stand-in for the analytics service's tracker (obfuscated name f). Not the real library; it only
// writes the screen name and hits to android.util.Log and sends nothing.
package com.google.android.gms.a;

import android.util.Log;
import java.util.Map;

public class f {

	final String trackingId;
	String screenName;

	f(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
		Log.d(a_2.TAG, trackingId + " screen " + screenName + " " + hit);
	}

}

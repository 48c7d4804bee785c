// Stand-in for the analytics service's entry point (obfuscated name a_2). Not the real library; it
// only hands out a logger and trackers that write to android.util.Log and send nothing.
package com.google.android.gms.a;

import android.content.Context;
import android.util.Log;

public class a_2 {

	static final String TAG = "Analytics";

	final Logger logger = new Logger();

	public static a_2 a(Context context) {
		return new a_2();
	}

	public Logger d() {
		return logger;
	}

	public f a(String trackingId) {
		Log.d(TAG, "tracker " + trackingId);
		return new f(trackingId);
	}

}

// Stand-in for the ad-measurement service's AppEventsLogger. Not the real library; it only writes
// to android.util.Log and sends nothing.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context) {
		Log.d(TAG, "activateApp " + context);
	}

	public static void deactivateApp(Context context) {
		Log.d(TAG, "deactivateApp " + context);
	}

}

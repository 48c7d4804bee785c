// Stand-in for the analytics service's logger. Not the real library; it only keeps the log level.
package com.google.android.gms.a;

import android.util.Log;

public class Logger {

	int level;

	public void a(int level) {
		this.level = level;
		Log.d(a_2.TAG, "log level " + level);
	}

}

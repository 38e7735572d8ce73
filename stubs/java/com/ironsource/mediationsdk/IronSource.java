package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the IronSource mediation SDK, which no registry here serves: logs the lifecycle calls it is given. */
public final class IronSource {
	private IronSource() {
	}

	public static void onResume(Activity activity) {
		Log.i("IronSource", "onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.i("IronSource", "onPause " + activity.getClass().getSimpleName());
	}
}

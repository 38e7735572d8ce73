package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for Flurry Analytics, which no registry here serves: logs the sessions and events it is given. */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void logEvent(String event) {
		Log.i("FlurryAgent", event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i("FlurryAgent", event + " " + parameters);
	}

	public static void onStartSession(Context context) {
		Log.i("FlurryAgent", "session start " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "session end " + context.getClass().getSimpleName());
	}

	public static class Builder {
		public void build(Context context, String apiKey) {
			Log.i("FlurryAgent", "built with key " + apiKey);
		}
	}
}

package com.evmerio.congratulationmessages;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the ad unit ids the screens read, starts the app open ad manager and
 * hands out the one analytics Tracker.
 */
public class MyApplication extends Application {

	public static final String AD_UNIT_ID_OPEN_AD = "ca-app-pub-0000000000000000/0000000001";
	public static final String AD_UNIT_ID_INTER = "ca-app-pub-0000000000000000/0000000002";
	public static final String AD_UNIT_ID_BANNER = "ca-app-pub-0000000000000000/0000000003";
	public static final String AD_UNIT_ID_NATIVE_BANNER = "ca-app-pub-0000000000000000/0000000004";

	private Tracker mTracker;
	AppOpenManager appOpenManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appOpenManager = new AppOpenManager(this);
	}

	synchronized public Tracker getTracker() {
		if (mTracker == null) {
			mTracker = new Tracker("UA-00000000-0");
		}
		return mTracker;
	}
}

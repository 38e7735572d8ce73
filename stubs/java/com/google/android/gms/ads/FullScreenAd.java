package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK (see AdRequest): what its app open and interstitial ads
 * share. show() reports the ad shown at once and dismissed on the main looper afterwards.
 */
public abstract class FullScreenAd {
	/** The activity the last ad was shown on, for a test to read. */
	public static Activity lastShownOn;
	private FullScreenContentCallback callback;

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		lastShownOn = activity;
		if (callback != null) {
			final FullScreenContentCallback shown = callback;
			shown.onAdShowedFullScreenContent();
			new Handler(Looper.getMainLooper()).post(shown::onAdDismissedFullScreenContent);
		}
	}
}

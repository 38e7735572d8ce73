package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (see AdRequest): hears when a full-screen ad shows and closes. */
public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdShowedFullScreenContent() {
	}
}

package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (see AdRequest): receives the result of a full-screen ad load. */
public abstract class AdLoadCallback<T> {
	public void onAdLoaded(T ad) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}

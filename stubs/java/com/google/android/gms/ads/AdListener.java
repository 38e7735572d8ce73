package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (see AdRequest): hears a banner's or native ad's load. */
public abstract class AdListener {
	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}

package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Mobile Ads SDK (see AdRequest): a native ad with a headline and no other asset. */
public class NativeAd {
	private final String headline;

	public NativeAd(String headline) {
		this.headline = headline;
	}

	public String getHeadline() {
		return headline;
	}

	public String getCallToAction() {
		return null;
	}

	public Image getIcon() {
		return null;
	}

	public String getPrice() {
		return null;
	}

	public Double getStarRating() {
		return null;
	}

	public void destroy() {
	}

	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAd nativeAd);
	}

	public abstract static class Image {
		public abstract Drawable getDrawable();
	}
}

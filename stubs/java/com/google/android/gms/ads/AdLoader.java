/*
 * Loads go through AdRequest.answerLoad: a headline-only native ad, or a LoadAdError to the
 * AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Stand-in for the Google Mobile Ads SDK (see AdRequest): loads a native ad that has only a headline. */
public class AdLoader {
	private final NativeAd.OnNativeAdLoadedListener nativeListener;
	private final AdListener adListener;

	private AdLoader(Builder builder) {
		nativeListener = builder.nativeListener;
		adListener = builder.adListener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answerLoad(() -> nativeListener.onNativeAdLoaded(new NativeAd("Stand-in ad")),
				error -> adListener.onAdFailedToLoad(error));
	}

	public static class Builder {
		private NativeAd.OnNativeAdLoadedListener nativeListener;
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
		}

		public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
			nativeListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}

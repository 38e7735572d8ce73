/*
 * Holds a native ad's asset views and the ad itself and does nothing more with them, unlike the
 * SDK, which registers them for impression and click tracking.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads SDK (see AdRequest): the layout that holds a native ad's views. */
public class NativeAdView extends FrameLayout {
	private View headlineView, callToActionView, iconView, priceView, starRatingView;
	private NativeAd nativeAd;

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getHeadlineView() {
		return headlineView;
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public View getCallToActionView() {
		return callToActionView;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public View getIconView() {
		return iconView;
	}

	public void setIconView(View view) {
		iconView = view;
	}

	public View getPriceView() {
		return priceView;
	}

	public void setPriceView(View view) {
		priceView = view;
	}

	public View getStarRatingView() {
		return starRatingView;
	}

	public void setStarRatingView(View view) {
		starRatingView = view;
	}

	public void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}
}

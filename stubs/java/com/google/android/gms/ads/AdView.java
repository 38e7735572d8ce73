package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Google Mobile Ads SDK (see AdRequest): a banner that is a real, empty View. */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answerLoad(() -> listener.onAdLoaded(), error -> listener.onAdFailedToLoad(error));
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}

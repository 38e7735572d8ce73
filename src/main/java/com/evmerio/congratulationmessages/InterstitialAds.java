/*
 * Holds one interstitial ad in a static field and limits how often it is shown. loadInterstitial
 * requests an ad when none is held or loading. displayInterstitial shows the ad only while
 * showbool is true and then clears that flag. After the ad is dismissed, a new ad is loaded and
 * the changeAdBool runnable restarts, which sets showbool back to true after interstitialTimer
 * milliseconds. All state is static, so every activity shares it.
 */
package com.evmerio.congratulationmessages;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAds {
	private InterstitialAds(){}
	/**
	 * 30000 ms, the wait after a dismissed ad before another may be shown.
	 */
	public static int interstitialTimer = 1000*30;
	public static Handler mHandler=new Handler();

	public static InterstitialAd interstitial;
	public static boolean showbool = true;
	public static boolean stopbool = false;
	public static boolean startbool = false;
	static AdRequest adRequest;

	public static void displayInterstitial(Activity activity){
		// When nothing can be shown, including during the wait, a load is started;
		// loadInterstitial returns at once if an ad is already held or loading.
		if (interstitial != null && showbool) {
			interstitial.show(activity);
			showbool=false;
			Log.e("TAG", "The interstitial ad was ready yet.");
		} else {
			Log.e("TAG", "The interstitial ad wasn't ready yet.");
			loadInterstitial(activity);
		}
	}

	private static Boolean isAdLoading = false;

	public static void loadInterstitial(final Activity activity){
		if (isAdLoading) {
			return;
		}
		// Only one ad is held at a time; the field is cleared once the ad is shown, fails to show
		// or fails to load, which allows the next request.
		if (interstitial != null) {
			return;
		}
		adRequest = new AdRequest.Builder().build();
		isAdLoading = true;
		InterstitialAd.load(activity, MyApplication.AD_UNIT_ID_INTER, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitial = ad;
				isAdLoading=false;
				Log.i("TAG", "onAdLoaded");
				interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when fullscreen content is dismissed.
						// Make sure to set your reference to null so you don't
						// show it a second time.
						interstitial = null;
						Log.d("TAG", "The ad was dismissed.");
						// Dismissal restarts the wait: clearing tick and startbool lets
						// startRunnable run the first step of changeAdBool again.
						loadInterstitial(activity);
						tick=0;
						startbool=false;
						startRunnable();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show. Nothing was shown, so the
						// held ad is dropped, showing is allowed again and a new ad is loaded.
						Log.e("TAG", "The ad failed to show.");
						interstitial = null;
						showbool=true;
						loadInterstitial(activity);
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when fullscreen content is shown.
						interstitial = null;
						Log.e("TAG", "The ad was shown.");
					}
				});

			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.e("TAG", loadAdError.getMessage());
				interstitial = null;
				isAdLoading=false;
			}
		});




	}
	static int tick = 0;
	public static Runnable changeAdBool = new Runnable() {
		@Override
		public void run() {
			Log.e("interstitial","initil value "+interstitialTimer);
			// First run: mark the timer started and schedule the second run interstitialTimer ms
			// later. Second run: allow showing, reset tick and remove any pending post of this
			// runnable.
			if (tick == 0) {
				tick++;
				startbool=true;
				mHandler.postDelayed(changeAdBool,interstitialTimer);
				Log.e("interstitial timer",""+interstitialTimer);
				Log.e("AAAAA","*****  "+tick);
			} else{
				showbool=true;
				Log.e("AAAAA","true");

				tick=0;
				stopbool=true;
				stopRunnable();
			}
		}
	};

	public static void stopRunnable(){
		if(stopbool) {
			Log.e("AAAAA","stoprunnable");
			mHandler.removeCallbacks(changeAdBool);
		}
	}
	public static void startRunnable(){
		// Runs the first step synchronously and then clears showbool, so for 30 s after a
		// dismissal displayInterstitial only starts loads.
		if(!startbool) {
			changeAdBool.run();
			showbool=false;
			stopbool=false;
			Log.e("AAAAA","startrunnable");

		}
	}
}

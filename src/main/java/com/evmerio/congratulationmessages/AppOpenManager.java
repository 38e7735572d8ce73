package com.evmerio.congratulationmessages;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Handles resume-ad launches for app open ads. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

	/**
	 * The resume-ad flow is gated on the "has_user_consent" flag in the "MYPREFERENCE" file read
	 * by onStart.
	 */
	private static final String LOG_TAG = "AppOpenManager";
	private AppOpenAd appOpenAd = null;
	private final MyApplication myApplication;
	private Activity currentActivity;
	private long loadTime = 0;
	private Boolean isAdLoading = false;
	private AppOpenAd.AppOpenAdLoadCallback loadCallback;
	private SharedPreferences sp;

	public AppOpenManager(MyApplication myApplication) {
		this.myApplication = myApplication;
		this.myApplication.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		// onStart reads the consent flag from this file.
		sp = myApplication.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);

	}

	/** ActivityLifecycleCallback methods. */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Tracks the most recently started or resumed activity, so show() always has a host
		// activity.
		currentActivity = activity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Any destroyed activity clears the reference. The next start or resume sets it again.
		currentActivity = null;
	}

	/** LifecycleObserver methods. */

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		// Ads are shown on process start only after consent has been stored as true. A missing key
		// counts as no consent.
		if(sp.getBoolean("has_user_consent", false)) {
			showAdIfAvailable();
		}
		Log.d(LOG_TAG, "onStart");
	}

	/** Shows an app open ad if available. */
	public void showAdIfAvailable() {
		// Only show ad if there is not already an app open ad currently showing
		// and an ad is available.
		if (!isShowingAd && isAdAvailable()) {
			Log.d(LOG_TAG, "Will show ad.");

			FullScreenContentCallback fullScreenContentCallback =
					new FullScreenContentCallback() {

						@Override
						public void onAdDismissedFullScreenContent() {
							// Set the reference to null so isAdAvailable() returns false.
							appOpenAd = null;

							// Cleared before reloading, so the next onStart is not blocked by a
							// stale showing flag.
							isShowingAd = false;
							// Dismissal consumes the ad, so a new one is loaded for the next time
							// the app comes to the foreground.
							fetchAd();

						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {

						}

						@Override
						public void onAdShowedFullScreenContent() {
							isShowingAd = true;
						}
					};
			appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
			appOpenAd.show(currentActivity);

		} else {
			Log.d(LOG_TAG, "Can not show ad.");
			// Nothing to show, or an ad is already on screen. Start a load so a later onStart can
			// show one.
			fetchAd();
		}
	}

	/** Request an ad. */
	public void fetchAd() {
		// Prevents overlapping loads. Both load callbacks clear the flag again.
		if (isAdLoading) {
			return;
		}

		// Have unused ad, no need to fetch another.
		if (isAdAvailable()) {
			return;
		}

		loadCallback =
				new AppOpenAd.AppOpenAdLoadCallback() {

					@Override
					public void onAdLoaded(AppOpenAd ad) {
						super.onAdLoaded(ad);
						appOpenAd = ad;
						// The timestamp drives the four-hour expiry checked in isAdAvailable().
						loadTime = (new Date()).getTime();
						isAdLoading=false;

					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						super.onAdFailedToLoad(loadAdError);
						isAdLoading=false;
					}
				};
		AdRequest request = getAdRequest();
		isAdLoading = true;
		AppOpenAd.load(
				myApplication, MyApplication.AD_UNIT_ID_OPEN_AD, request,
				AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
	}

	/** Creates and returns ad request. */
	private AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}

	/** Utility method to check if ad was loaded less than n hours ago. */
	private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
		// Example: an ad loaded 3 hours ago gives 10,800,000 ms, which is below 4 × 3,600,000 =
		// 14,400,000, so the result is true.
		long dateDifference = (new Date()).getTime() - this.loadTime;
		long numMilliSecondsPerHour = 3600000;
		return (dateDifference < (numMilliSecondsPerHour * numHours));
	}

	/** Check if ad exists and can be shown. */
	public boolean isAdAvailable() {
		// A loaded ad counts as usable for under 4 hours. After that a fresh one is fetched
		// instead.
		return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}


	/**
	 * Static, so the flag is shared by every instance. Only the show and dismiss callbacks change
	 * it.
	 */
	private static boolean isShowingAd = false;
}

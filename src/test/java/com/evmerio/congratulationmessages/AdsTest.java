/*
 * Checks the ad timing rules under Robolectric's paused main looper. Interstitials load on the
 * first request, show on the next one and then wait thirty seconds. Only one interstitial load
 * runs at a time. The app open ad is fetched, and shown on a return to the foreground, only with
 * consent and while it is less than four hours old. Time moves only through idle, so each step's
 * clock is exact.
 */
package com.evmerio.congratulationmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void setUp() throws Exception {
		TestHost.start();
	}

	@After
	public void tearDown() throws Exception {
		TestHost.finish();
	}

	/**
	 * Moves the main looper's clock forward by millis and runs each task due by then. idle(0) runs
	 * only what is already due, such as a finished ad load.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void interstitialLoadsShowsAndWaitsThirtySeconds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InterstitialAds.displayInterstitial(activity);
		// No ad is loaded yet, so the first call shows nothing and starts a load that idle(0)
		// finishes.
		assertNull(FullScreenAd.lastShownOn);
		idle(0);
		assertNotNull(InterstitialAds.interstitial);

		InterstitialAds.displayInterstitial(activity);
		assertEquals(activity, FullScreenAd.lastShownOn);
		idle(0);
		assertNotNull("dismissal loads the next ad", InterstitialAds.interstitial);

		// Cleared so that the next assertions see only a new show. The wait counts from the show:
		// 29,000 ms later the call is refused, and 1,000 ms after that, 30,000 in all, it shows.
		FullScreenAd.lastShownOn = null;
		idle(29_000);
		InterstitialAds.displayInterstitial(activity);
		assertNull(FullScreenAd.lastShownOn);
		idle(1_000);
		InterstitialAds.displayInterstitial(activity);
		assertEquals(activity, FullScreenAd.lastShownOn);
	}

	@Test
	public void onlyOneInterstitialLoadRunsAtATime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Two calls come before any idle. Had the second call started its own load, that load
		// would succeed, so a null interstitial shows that the second call started none while the
		// first was pending.
		AdRequest.failNextLoads(1);
		InterstitialAds.displayInterstitial(activity);
		InterstitialAds.displayInterstitial(activity);
		idle(0);
		assertNull(InterstitialAds.interstitial);
	}

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** Sends the process to the background and brings it back, as ProcessLifecycleOwner sees it. */
	private static void backgroundAndReturn(ActivityController<SplashActivity> controller) {
		controller.pause().stop();
		// A full second passes so ProcessLifecycleOwner's delayed background event is dispatched
		// before the restart.
		idle(1_000);
		controller.restart().resume();
		idle(0);
	}

	@Test
	public void appOpenAdIsFetchedThenShownWhenTheProcessReturns() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		idle(0);
		backgroundAndReturn(controller);
		// The first return only leaves an ad available; that ad is shown on the second return.
		assertNull(FullScreenAd.lastShownOn);
		assertTrue(app.appOpenManager.isAdAvailable());

		backgroundAndReturn(controller);
		assertEquals(controller.get(), FullScreenAd.lastShownOn);
	}

	@Test
	public void appOpenAdNeedsConsent() {
		// The consent status is REQUIRED before the splash screen gathers consent. Even an
		// explicit fetchAd then leaves nothing to show on the return.
		UserMessagingPlatform.setStandIn(ConsentStatus.REQUIRED, false, null);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		idle(0);
		app.appOpenManager.fetchAd();
		idle(0);
		backgroundAndReturn(controller);
		assertNull(FullScreenAd.lastShownOn);
	}

	@Test
	public void anAppOpenAdOlderThanFourHoursIsReplacedNotShown() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		idle(0);
		app.appOpenManager.fetchAd();
		idle(0);
		Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
		loadTime.setAccessible(true);
		// 4 * 3,600,000 = 14,400,000 ms, so the ad is one millisecond past four hours old on the
		// System.currentTimeMillis clock. The return then loads a fresh ad instead of showing the
		// old one.
		loadTime.set(app.appOpenManager, System.currentTimeMillis() - 4 * 3_600_000L - 1);
		assertFalse(app.appOpenManager.isAdAvailable());

		backgroundAndReturn(controller);
		assertNull(FullScreenAd.lastShownOn);
		assertTrue(app.appOpenManager.isAdAvailable());
	}
}

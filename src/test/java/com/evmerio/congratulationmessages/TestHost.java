package com.evmerio.congratulationmessages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.UserMessagingPlatform;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** The host's part in tests: the manifest's providers, the app's static state, and waiting. */
final class TestHost {
	private TestHost() {
	}

	/**
	 * Installs InitializationProvider, as the host does, and clears static state a test left
	 * behind: androidx.startup and the process lifecycle initialise once a JVM, not once an app.
	 */
	static void start() throws Exception {
		setStatic(AppInitializer.class, "sInstance", null);
		Field dispatcher = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("initialized");
		dispatcher.setAccessible(true);
		((AtomicBoolean) dispatcher.get(null)).set(false);
		Robolectric.setupContentProvider(InitializationProvider.class,
				"com.evmerio.congratulationmessages.androidx-startup");
		UserMessagingPlatform.setStandIn(ConsentStatus.NOT_REQUIRED, false, null);
		FullScreenAd.lastShownOn = null;
		AdRequest.failNextLoads(0);
		InterstitialAds.interstitial = null;
		InterstitialAds.showbool = true;
		InterstitialAds.startbool = false;
		InterstitialAds.stopbool = false;
		InterstitialAds.tick = 0;
		setStatic(InterstitialAds.class, "isAdLoading", false);
		setStatic(AppOpenManager.class, "isShowingAd", false);
		setStatic(GoogleMobileAdsConsentManager.class, "instance", null);
		MainActivity.exitbool = false;
		MainActivity.check_paused = false;
		MainActivity.pos = 0;
	}

	/**
	 * Robolectric makes a new application for every test, but ProcessLifecycleOwner lives on in
	 * the JVM: this unhooks the test's AppOpenManager and puts the process back in the background,
	 * as a new process would be.
	 */
	static void finish() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		LifecycleOwner owner = ProcessLifecycleOwner.get();
		owner.getLifecycle().removeObserver(app.appOpenManager);
		for (String counter : new String[]{"startedCounter", "resumedCounter"}) {
			set(owner, counter, 0);
		}
		set(owner, "pauseSent", true);
		set(owner, "stopSent", true);
		((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the splash screen, as the launcher does, and runs what it posted at once. */
	static ActivityController<SplashActivity> launchSplash() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Taps Start on this splash screen and opens the MainActivity it asks for. */
	static ActivityController<MainActivity> tapStart(SplashActivity splash) {
		splash.startbtn.performClick();
		return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
	}

	/** Starts the splash screen and taps Start, as the user reaches MainActivity. */
	static ActivityController<MainActivity> openMain() {
		return tapStart(launchSplash().get());
	}

	/** Taps the page at this grid position. */
	static void tapPage(MainActivity main, int position) {
		GridView grid = main.findViewById(R.id.grid);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The view of a list row once the list has laid it out. */
	static View row(RecyclerView list, int position) throws InterruptedException {
		settle(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Runs the main looper's clock and lets other threads work until done, for at most 10 s. */
	static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}
}

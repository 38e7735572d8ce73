/*
 * Robolectric tests of SplashActivity that check what the user sees and what gets stored, for each
 * consent outcome and each button. Before each test, TestHost.start resets the shared static flags
 * and TestHost.finish afterwards resets the process lifecycle, so no state carries from one test
 * to the next. Each test picks a consent outcome with UserMessagingPlatform.setStandIn, then opens
 * the screen with launchSplash. It then reads view visibility, the MYPREFERENCE preferences,
 * intents through nextStarted and the static fields of InterstitialAds and MainActivity. The
 * more-apps tests serve files through StubServer and wait with TestHost.settle, because their
 * loads run off the main looper.
 */
package com.evmerio.congratulationmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evmerio.congratulationmessages.TestHost.launchSplash;
import static com.evmerio.congratulationmessages.TestHost.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		TestHost.start();
	}

	@After
	public void tearDown() throws Exception {
		// Removes the application's AppOpenManager from ProcessLifecycleOwner and returns the
		// process to CREATED, because that lifecycle outlives the per-test application.
		TestHost.finish();
	}

	private SharedPreferences preferences() {
		// The consent assertions read keys from this file, so its name has to be the one the
		// activity writes to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
	}

	@Test
	public void consentNotRequiredShowsStartAndStoresConsent() {
		// TestHost.start sets NOT_REQUIRED with no privacy options and no error, so Start shows,
		// the spinner is GONE and settings stays INVISIBLE rather than GONE.
		SplashActivity splash = launchSplash().get();
		assertEquals(View.VISIBLE, splash.startbtn.getVisibility());
		assertEquals(View.GONE, splash.progressBar.getVisibility());
		assertEquals(View.INVISIBLE, splash.settingsbtn.getVisibility());
		assertTrue(preferences().getBoolean("has_user_consent", false));
	}

	@Test
	public void consentObtainedShowsStart() {
		// The second argument turns on the privacy-options button (see
		// privacyOptionsButtonOpensThePrivacyForm) and the third is a gathering error.
		UserMessagingPlatform.setStandIn(ConsentStatus.OBTAINED, false, null);
		assertEquals(View.VISIBLE, launchSplash().get().startbtn.getVisibility());
	}

	@Test
	public void failedGatheringShowsStartWithoutStoringConsent() {
		UserMessagingPlatform.setStandIn(ConsentStatus.NOT_REQUIRED, false, new FormError(2, "no form"));
		SplashActivity splash = launchSplash().get();
		assertEquals(View.VISIBLE, splash.startbtn.getVisibility());
		// contains() rather than getBoolean, so a stored false would also fail the test.
		assertFalse(preferences().contains("has_user_consent"));
	}

	@Test
	public void consentRequiredKeepsStartHidden() {
		// With REQUIRED and no form completed, the spinner stays up and nothing is written.
		UserMessagingPlatform.setStandIn(ConsentStatus.REQUIRED, false, null);
		SplashActivity splash = launchSplash().get();
		assertEquals(View.GONE, splash.startbtn.getVisibility());
		assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
		assertFalse(preferences().contains("has_user_consent"));
	}

	@Test
	public void privacyOptionsButtonOpensThePrivacyForm() {
		UserMessagingPlatform.setStandIn(ConsentStatus.OBTAINED, true, null);
		SplashActivity splash = launchSplash().get();
		assertEquals(View.VISIBLE, splash.settingsbtn.getVisibility());
		splash.settingsbtn.performClick();
		// privacyOptionsFormsShown counts form openings: one click gives exactly 1.
		assertEquals(1, UserMessagingPlatform.privacyOptionsFormsShown);
	}

	@Test
	public void startOpensMainActivityAndStopsTheMoreAppsPolling() {
		SplashActivity splash = launchSplash().get();
		// A task is still queued on the main looper after launch. After Start, Robolectric reports
		// Duration.ZERO, meaning nothing is queued, so Start must cancel it.
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		splash.startbtn.performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void exitPromptShowsOnBackAndNoHidesIt() {
		SplashActivity splash = launchSplash().get();
		// Back hides Start and the title with INVISIBLE, keeping the layout in place, and No
		// restores them.
		splash.onBackPressed();
		assertEquals(View.VISIBLE, splash.exitlayout.getVisibility());
		assertEquals(View.INVISIBLE, splash.startbtn.getVisibility());
		assertEquals(View.INVISIBLE, splash.titletxt.getVisibility());
		splash.nobtn.performClick();
		assertEquals(View.INVISIBLE, splash.exitlayout.getVisibility());
		assertEquals(View.VISIBLE, splash.startbtn.getVisibility());
		assertEquals(View.VISIBLE, splash.titletxt.getVisibility());
	}

	/** Taps Start, then Back out of MainActivity's grid, back to this splash screen. */
	private static void backOutOfMain(ActivityController<SplashActivity> controller) {
		// Pausing the splash before MainActivity's Back and resuming it afterwards gives the
		// splash a real onResume. idle() then runs whatever that resume posted.
		MainActivity main = TestHost.tapStart(controller.get()).get();
		controller.pause();
		main.onBackPressed();
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void yesFinishesAndResetsTheInterstitialTimer() {
		ActivityController<SplashActivity> controller = launchSplash();
		SplashActivity splash = controller.get();
		backOutOfMain(controller);
		// After the first return, No closes the exit prompt. Only after the second round trip is
		// an interstitial recorded on this splash, with startbool on.
		splash.nobtn.performClick();
		backOutOfMain(controller);
		assertEquals(splash, FullScreenAd.lastShownOn);
		assertTrue(InterstitialAds.startbool);
		// Yes finishes the activity, sets stopbool, clears startbool and sets tick back to 0.
		splash.yesbtn.performClick();
		assertTrue(splash.isFinishing());
		assertTrue(InterstitialAds.stopbool);
		assertFalse(InterstitialAds.startbool);
		assertEquals(0, InterstitialAds.tick);

		// Checks that the state Yes reset lets a new splash show an interstitial after a single
		// return from MainActivity.
		ActivityController<SplashActivity> again = launchSplash();
		backOutOfMain(again);
		assertEquals(again.get(), FullScreenAd.lastShownOn);
	}

	@Test
	public void returningAfterMainActivityExitShowsThePromptOnceAndAnInterstitial() {
		ActivityController<SplashActivity> controller = launchSplash();
		SplashActivity splash = controller.get();
		// Setting exitbool by hand imitates MainActivity leaving through its exit path. The resume
		// then shows the prompt, clears the flag and loads an interstitial.
		MainActivity.exitbool = true;
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, splash.exitlayout.getVisibility());
		assertFalse(MainActivity.exitbool);
		assertNotNull(InterstitialAds.interstitial);

		splash.nobtn.performClick();
		// A second resume after No must not reopen the prompt, because the flag was consumed.
		controller.pause().resume();
		assertEquals(View.INVISIBLE, splash.exitlayout.getVisibility());
	}

	@Test
	public void rateOpensTheStorePageAndLogsIt() {
		SplashActivity splash = launchSplash().get();
		splash.rateusbtn.performClick();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(splash.appurl, intent.getDataString());
		// FlurryAgent.logEvent writes the event through Log.i under the tag FlurryAgent, which
		// ShadowLog records.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(log -> log.msg.equals("Rate the App Clicked")));
	}

	@Test
	public void moreAppsShowThreeEntriesAndOpenTheTaggedLink() throws Exception {
		StubServer server = new StubServer(new File("stubs/server"), 80);
		try {
			ActivityController<SplashActivity> controller = launchSplash();
			SplashActivity splash = controller.get();
			// settle gives up after 200 rounds (about 10 s), and the next assert then fails.
			TestHost.settle(() -> splash.findViewById(R.id.moreappsview).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());
			controller.pause().resume(); // a return to the splash shows the entries again
			List<String> names = Arrays.asList("Birthday Wishes", "Wedding Wishes", "Thank You Notes");
			for (int i = 0; i < 3; i++) {
				// The entries are matched against the set of names, not by position.
				assertTrue(names.contains(splash.textView[i].getText().toString()));
				assertFalse(splash.textView2[i].getText().toString().isEmpty());
				assertNotNull(((ImageView) splash.imageView[i]).getDrawable());
			}
			String second = splash.textView[1].getText().toString();
			// Example: "Wedding Wishes" gives Wedding_Wishes, so the expected suffix ends in
			// utm_content%3DWedding_Wishes_Icon%26utm_campaign%3DWedding_Wishes_Icon, with =
			// encoded as %3D and & as %26.
			String campaign = second.replace(' ', '_');
			splash.findViewById(R.id.moreapp2).performClick();
			Intent intent = nextStarted();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getDataString().endsWith("&referrer=utm_source%3DCongratulations_Messages"
					+ "%26utm_medium%3DMoreapps_AppIcons%26utm_content%3D" + campaign + "_Icon%26utm_campaign%3D"
					+ campaign + "_Icon"));
			// Equal first and last positions mean the link carries exactly one &referrer=.
			assertEquals(intent.getDataString().indexOf("&referrer="), intent.getDataString().lastIndexOf("&referrer="));
			// The icon opens the same link as the name.
			splash.imageView[1].performClick();
			assertEquals(intent.getData(), nextStarted().getData());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aMissingIconShowsNothingAndFetchesTheIconsAgain() throws Exception {
		File root = Files.createTempDirectory("moreapps").toFile();
		File list = new File(root, "android/icon_xml");
		list.mkdirs();
		// app2.png is left out, so the server answers 404 for it.
		for (String name : new String[]{"congratulationsmessages.xml", "app1.png", "app3.png"}) {
			Files.copy(new File("stubs/server/android/icon_xml", name).toPath(), new File(list, name).toPath());
		}
		StubServer server = new StubServer(root, 80);
		try {
			ActivityController<SplashActivity> controller = launchSplash();
			SplashActivity splash = controller.get();
			LongSupplier iconRequests = () -> server.requests.stream().filter(p -> p.endsWith("app2.png")).count();
			// Two requests for the missing icon are expected, and the strip stays GONE.
			TestHost.settle(() -> iconRequests.getAsLong() == 2);
			assertEquals(2, iconRequests.getAsLong());
			assertEquals(View.GONE, splash.findViewById(R.id.moreappsview).getVisibility());

			File served = new File(list, "app2.png"), icon = new File(splash.getFilesDir(), "app2.png");
			// Once the icon is served, the resume fetches it again, and the test waits until the
			// copy in filesDir matches its length.
			Files.copy(new File("stubs/server/android/icon_xml/app2.png").toPath(), served.toPath());
			controller.pause().resume();
			TestHost.settle(() -> icon.length() == served.length());
			backOutOfMain(controller);
			splash.nobtn.performClick();
			// After a return from MainActivity and No, the strip with all three icons is visible.
			assertEquals(View.VISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());
			// Deleting the local copy makes the next resume request app2.png twice more, for 4 in
			// all.
			icon.delete();
			controller.pause().resume();
			TestHost.settle(() -> iconRequests.getAsLong() == 4);
			assertEquals(4, iconRequests.getAsLong());
		} finally {
			server.stop();
		}
	}

	@Test
	public void consentDialogStoresAgreementAndLinksThePrivacyPolicy() {
		SplashActivity splash = launchSplash().get();
		splash.EUCONSENT_DEMO();
		splash.EUCONSENT_DEMO();
		// Two calls show a single dialog, so the second call opens no duplicate.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.displayads_text2).performClick();
		assertEquals("http://www.privacy-site.example/privacy/", nextStarted().getDataString());

		// Agree stores both consent keys as true and dismisses the dialog.
		dialog.findViewById(R.id.btn_agree).performClick();
		assertTrue(preferences().getBoolean("googleads_consent", false));
		assertTrue(preferences().getBoolean("googleads_consent_np", false));
		assertFalse(dialog.isShowing());
	}
}

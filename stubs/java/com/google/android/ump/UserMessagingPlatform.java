package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's User Messaging Platform (the consent service), which no registry here
 * serves: a plain replacement. By default consent is not required, no privacy options are
 * required and forms close without error; a test's own call to {@link #setStandIn} sets another
 * outcome. Answers come on the main looper, as the service's do.
 */
public final class UserMessagingPlatform {
	static int consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;
	static boolean privacyOptionsRequired = false;
	static FormError formError = null;
	/** How many times the privacy options form was shown, for a test to read. */
	public static int privacyOptionsFormsShown = 0;
	private static final ConsentInformation INFORMATION = new ConsentInformation();

	private UserMessagingPlatform() {
	}

	/** A test's own call: the consent status, privacy requirement and form error to report. */
	public static void setStandIn(int status, boolean privacyRequired, FormError error) {
		consentStatus = status;
		privacyOptionsRequired = privacyRequired;
		formError = error;
		privacyOptionsFormsShown = 0;
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return INFORMATION;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity,
			ConsentForm.OnConsentFormDismissedListener listener) {
		post(() -> listener.onConsentFormDismissed(formError));
	}

	public static void showPrivacyOptionsForm(Activity activity,
			ConsentForm.OnConsentFormDismissedListener listener) {
		privacyOptionsFormsShown++;
		post(() -> listener.onConsentFormDismissed(formError));
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}

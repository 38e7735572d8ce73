package com.google.android.ump;

/** Stand-in for the User Messaging Platform (see UserMessagingPlatform): a consent form's listener. */
public interface ConsentForm {
	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}
}

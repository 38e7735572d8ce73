/*
 * Reports the consent state set through UserMessagingPlatform; unlike the SDK, an update request
 * contacts no server and never fails, because success is always posted.
 */
package com.google.android.ump;

import android.app.Activity;

/** Stand-in for the User Messaging Platform (see UserMessagingPlatform): the consent state. */
public class ConsentInformation {
	ConsentInformation() {
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		UserMessagingPlatform.post(onSuccess::onConsentInfoUpdateSuccess);
	}

	public int getConsentStatus() {
		return UserMessagingPlatform.consentStatus;
	}

	public boolean canRequestAds() {
		return getConsentStatus() == ConsentStatus.NOT_REQUIRED || getConsentStatus() == ConsentStatus.OBTAINED;
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		return UserMessagingPlatform.privacyOptionsRequired
				? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
	}

	public static final class ConsentStatus {
		public static final int UNKNOWN = 0;
		public static final int NOT_REQUIRED = 1;
		public static final int REQUIRED = 2;
		public static final int OBTAINED = 3;

		private ConsentStatus() {
		}
	}

	public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}
}

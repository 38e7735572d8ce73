package com.evmerio.congratulationmessages

import android.app.Activity
import android.content.SharedPreferences

/**
 * Gathers consent and reports the outcome; when ads may be requested, records has_user_consent,
 * which AppOpenManager reads.
 */
fun gatherConsent(activity: Activity, manager: GoogleMobileAdsConsentManager, sharedPreferences: SharedPreferences) {
    manager.gatherConsent(activity) { formError ->
        if (formError == null && manager.canRequestAds) {
            sharedPreferences.edit().putBoolean("has_user_consent", true).apply()
        }
        manager.report(formError)
    }
}

/** Shows the privacy options form, then reports the consent status again. */
fun showPrivacyForm(activity: Activity, manager: GoogleMobileAdsConsentManager) {
    manager.showPrivacyOptionsForm(activity) { formError -> manager.report(formError) }
}

package com.evmerio.congratulationmessages

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * The one holder of the consent service's state. It publishes the consent status (or
 * SplashActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE when gathering failed) and whether
 * the privacy options entry is required, for SplashActivity to observe.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    private val status = MutableLiveData<Int>()
    private val privacyOptionRequired = MutableLiveData<Boolean>()

    val consentStatus: LiveData<Int> get() = status
    val isPrivacyOptionRequiredLiveData: LiveData<Boolean> get() = privacyOptionRequired

    /** True when the consent service allows ads to be requested. */
    val canRequestAds: Boolean get() = consentInformation.canRequestAds()

    /** Asks for the consent information, shows the consent form if required, then calls back. */
    fun gatherConsent(activity: Activity, onComplete: (FormError?) -> Unit) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onComplete(it) } },
            { onComplete(it) })
    }

    fun showPrivacyOptionsForm(activity: Activity, onDismissed: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onDismissed)
    }

    /** Publishes the outcome of gathering or of the privacy form. */
    fun report(formError: FormError?) {
        if (formError != null) {
            Log.w("ConsentManager", "${formError.errorCode}: ${formError.message}")
        }
        status.value = if (formError != null) SplashActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
        else consentInformation.consentStatus
        privacyOptionRequired.value = consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}

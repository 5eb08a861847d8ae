package com.dravelor.videorecorder.capture.ads.gmac;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** Gathers the user's ad consent through the User Messaging Platform before ads are requested. */
public class GoogleMobileAdsConsentManager {
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    /** The outcome of CheckRequestConsentInfoUpdate: ads may be requested, or not. */
    public interface ConcentMangaerRequestAd {
        void onSuccess();

        void onFailed();
    }

    public GoogleMobileAdsConsentManager(Activity activity) {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    /** Updates the consent information and shows the consent form when one is required. */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }

    /** Gathers consent and reports whether ads may be requested. */
    public void CheckRequestConsentInfoUpdate(Activity activity, ConcentMangaerRequestAd callback) {
        gatherConsent(activity, error -> {
            if (canRequestAds()) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        });
    }
}

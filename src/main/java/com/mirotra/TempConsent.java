/*
 * Asks the Google consent SDK for the user's GDPR consent status and then starts AdMob ads through
 * the bridge in either personalized or non-personalized mode. initialise requests an update for
 * the single publisher ID. With an UNKNOWN status inside the EEA, or where the location is
 * unknown, it loads and shows the consent form, and the form's close callback passes the chosen
 * status to handleConsentStatus. In every other case the status goes straight to
 * handleConsentStatus. That method picks one of two ad setups: each stores the status, initialises
 * the bridge with the context as a Cocos2dxActivity, and starts interstitial and banner ads.
 */
package com.mirotra;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.secrethq.ads.PTAdAdMobBridge;

import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TempConsent {

    private static final String PUBLISHER_ID = "pub-0000000000000000";
    private static final String PRIVACY_URL = "http://www.sample-studio.example/privacy-policy-apps/";
    /**
     * Used both for SDK lookups and, cast to Cocos2dxActivity, for the ad bridge, so callers must
     * pass a Cocos2dxActivity or the ad paths throw ClassCastException.
     */
    private final Context context;
    /**
     * Kept as a field because the loaded callback calls show on it; it is assigned before load is
     * called, so the callback finds it set.
     */
    private ConsentForm consentForm;

    public TempConsent(Context context) {
        this.context = context;
    }

    /**
     * No ads start until the asynchronous update reports back through one of these callbacks.
     */
    public void initialise() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {PUBLISHER_ID};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                // The form is shown only inside the EEA or when the location is unknown.
                if (consentInformation.isRequestLocationInEeaOrUnknown()
                        && consentStatus == ConsentStatus.UNKNOWN) {
                    // In the form case, ads start only after the user closes the form.
                    displayConsentForm();
                } else {
                    // A known stored choice, or any status outside the EEA, goes straight to the
                    // ad setup.
                    handleConsentStatus(consentStatus);
                }
            }

            // On failure no ads are initialised from this path.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e(TempConsent.class.getName(), errorDescription);
            }
        });
    }

    /**
     * Clears the consent information stored by the SDK; no ad bridge calls are made here.
     */
    public void resetConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.reset();
        clearHeyzapConsent();
    }

    private void displayConsentForm() {
        ConsentFormListener listener = new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // Consent form loaded successfully.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
                // Consent form was displayed.
            }

            @Override
            public void onConsentFormClosed(
                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Consent form was closed.
                handleConsentStatus(consentStatus);
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // Consent form error.
                Log.e(TempConsent.class.getName(), errorDescription);
            }
        };

        // Offers both personalized and non-personalized options; the builder receives whatever
        // getPrivacyUrl returns, null included.
        consentForm = new ConsentForm.Builder(context, getPrivacyUrl())
                .withListener(listener)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Parses the constant on each call; on MalformedURLException it prints the stack trace and
     * returns null.
     */
    private URL getPrivacyUrl() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(PRIVACY_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    /**
     * Stores NON_PERSONALIZED, then passes a fresh npa=1 bundle to both the interstitial and the
     * banner so each request asks AdMob for non-personalized ads.
     */
    private void showNonPersonalAds() {
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        PTAdAdMobBridge.initBridge((Cocos2dxActivity) context);
        PTAdAdMobBridge.initInterstitial(getNonPersonalAdsBundle());
        PTAdAdMobBridge.showBannerAd(getNonPersonalAdsBundle());
    }

    /**
     * Same order as the non-personalized path, but without an extras bundle.
     */
    private void showPersonalAds() {
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
        PTAdAdMobBridge.initBridge((Cocos2dxActivity) context);
        PTAdAdMobBridge.initInterstitial();
        PTAdAdMobBridge.showBannerAd();
    }

    private Bundle getNonPersonalAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private void setConsentDataToHeyzap(ConsentStatus consentStatus) {
        Log.v(TempConsent.class.getName(),
                "setConsentDataToHeyzap:\n gdpr_consent_string=" + consentStatus.name());
    }

    private void clearHeyzapConsent() {
        Log.v(TempConsent.class.getName(), "clearHeyzapConsent");
    }

    /**
     * Maps a status to an ad setup. Example: UNKNOWN arriving from the update callback outside the
     * EEA runs showPersonalAds, which stores PERSONALIZED, and the local value is changed so the
     * logged status matches. Any other value starts no ads but is still logged.
     */
    private void handleConsentStatus(ConsentStatus consentStatus) {
        switch (consentStatus) {
            case PERSONALIZED:
                showPersonalAds();
                break;
            case NON_PERSONALIZED:
                showNonPersonalAds();
                break;
            case UNKNOWN:
                showPersonalAds();
                consentStatus = ConsentStatus.PERSONALIZED;
                break;
            default:
                break;
        }
        setConsentDataToHeyzap(consentStatus);
    }
}

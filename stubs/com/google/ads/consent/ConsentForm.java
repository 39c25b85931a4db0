// Replacement for the consent library's ConsentForm (not served here): a plain dialog
// with the privacy URL and a button for each option that the builder asked for.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.net.URL;

public class ConsentForm {

    private Context context;
    private URL privacyUrl;
    private ConsentFormListener listener;
    private boolean personalizedAdsOption;
    private boolean nonPersonalizedAdsOption;

    public void load() {
        // Reports the form as loaded at once and never calls onConsentFormError, unlike the
        // consent library, which loads its form page asynchronously.
        listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setMessage(String.valueOf(privacyUrl));
        if (personalizedAdsOption) {
            dialog.setPositiveButton("Personalized ads",
                    (d, which) -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
        }
        if (nonPersonalizedAdsOption) {
            dialog.setNegativeButton("Non-personalized ads",
                    (d, which) -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
        }
        dialog.show();
        Log.i(ConsentForm.class.getName(), "opened: " + privacyUrl);
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final ConsentForm form = new ConsentForm();

        public Builder(Context context, URL privacyUrl) {
            form.context = context;
            form.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            form.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            form.personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            form.nonPersonalizedAdsOption = true;
            return this;
        }

        public ConsentForm build() {
            return form;
        }
    }
}

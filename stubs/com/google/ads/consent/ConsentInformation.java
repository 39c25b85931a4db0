// Replacement for the consent library's ConsentInformation (not served here): the status lives
// in SharedPreferences; the location comes from the locale's country, not from a server.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    // The EEA's states; a locale with no country gives "", which this contains too: unknown.
    private static final String EEA = "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO"
            + " SK SI ES SE IS LI NO";
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Ignores publisherIds, answers at once and never calls onFailedToUpdateConsentInfo,
        // unlike the library, which asks a server.
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences().getString("status", "UNKNOWN")));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return EEA.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences().edit().putString("status", consentStatus.name()).apply();
    }

    public void reset() {
        preferences().edit().clear().apply();
    }
}

/*
 * Robolectric tests of the consent flow, run in a German locale by default. Each test starts the
 * launcher activity, may press a button on the consent form, and compares the collected bridge and
 * consent log lines with expected text. The consent stubs keep the status in SharedPreferences and
 * take EEA location from the locale's country, so qualifiers decide whether a form appears.
 */
package com.mirotra;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowDialog.getShownDialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class MainActivityTest {

    // Starts the launcher activity, then presses a form button.
    private Activity start(int button) throws Exception {
        // Resolves the launcher from the manifest, so the test starts whatever activity is
        // declared there.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mirotra");
        Class<?> main = Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main.asSubclass(Activity.class), launcher).setup().get();
        // A button of 0 means no press, leaving the form open or absent.
        if (button != 0) {
            getLatestAlertDialog().getButton(button).performClick();
            // AlertDialog delivers button clicks through a handler message, so the looper is idled
            // to run the listener and its logging before returning.
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private String adsLog() {
        // Keeps only bridge and TempConsent lines, each message ended by a newline.
        return ShadowLog.getLogs().stream().filter(item -> item.tag.matches("PTAdAdMobBridge|com.mirotra.TempConsent"))
                .map(item -> item.msg + "\n").collect(Collectors.joining());
    }

    private void assertAds(String extras, String status) {
        // For example, extras " Bundle[{npa=1}]" and status NON_PERSONALIZED expect
        // "initBridge\ninitInterstitial Bundle[{npa=1}]\nshowBannerAd
        // Bundle[{npa=1}]\n…gdpr_consent_string=NON_PERSONALIZED\n".
        assertEquals("initBridge\ninitInterstitial" + extras + "\nshowBannerAd" + extras
                + "\nsetConsentDataToHeyzap:\n gdpr_consent_string=" + status + "\n", adsLog());
    }

    @Test
    public void firstStartInEeaOpensFormWithBothOptions() throws Exception {
        start(0);
        assertEquals(View.VISIBLE, getLatestAlertDialog().getButton(BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, getLatestAlertDialog().getButton(BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void personalizedChoiceSetsUpAdsWithoutExtras() throws Exception {
        start(BUTTON_POSITIVE);
        assertAds("", "PERSONALIZED");
    }

    @Test
    public void nonPersonalizedChoiceIsStoredAndSetsUpAdsWithNpaOnEachStart() throws Exception {
        start(BUTTON_NEGATIVE);
        assertAds(" Bundle[{npa=1}]", "NON_PERSONALIZED");
        // Clearing the log makes the next check see only the second start.
        ShadowLog.clear();
        start(0);
        // The stored choice means the second start shows no new form, so the count stays at 1.
        assertEquals(1, getShownDialogs().size());
        assertAds(" Bundle[{npa=1}]", "NON_PERSONALIZED");
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideEeaSetsUpAdsWithoutForm() throws Exception {
        start(0);
        // US is not in the stub's EEA list, so no form is shown.
        assertNull(getLatestAlertDialog());
        assertAds("", "PERSONALIZED");
    }

    @Test
    public void resetConsentOpensFormAgain() throws Exception {
        // resetConsent clears the stored status, so the next start shows the form again, giving
        // two dialogs.
        new TempConsent(start(BUTTON_POSITIVE)).resetConsent();
        start(0);
        assertEquals(2, getShownDialogs().size());
    }
}

/*
 * Works the ad layer through a launched FunnyActivity and the shared AdManager and
 * AdFrequencyManager singletons. It checks the banner's close control, how adType routes a request
 * between providers, and how recorded impressions cap them. It also checks how a failed load or a
 * delay changes routing, and how a request that is not shown at once opens a confirm dialog.
 * isCapped on a config built by ad is the probe for whether an impression was counted for that
 * type and subType pair.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.galreria.ads.AdFrequencyManager;
import com.galreria.ads.AdManager;
import com.galreria.ads.AppBannerAdsView;
import com.galreria.ads.AdRequestConfig;
import com.galreria.funny.ant.R;
import com.galreria.widget.AlphaImageView;
import com.galreria.widget.dialog.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The banner and its close control, and how AdManager picks, caps and falls back. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FunnyActivity> controller;

    @Before
    public void setUp() {
        controller = Screens.launch();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Sets only adType and subType; every other field keeps its default.
     */
    private static AdRequestConfig ad(int adType, int subType) {
        AdRequestConfig config = new AdRequestConfig();
        config.adType = adType;
        config.subType = subType;
        return config;
    }

    /**
     * Follows the request with Screens.idle(0). Later assertions rely on this to see the request's
     * posted effects.
     */
    private static void request(AdRequestConfig config) {
        AdManager.getInstance().requestAd(config);
        Screens.idle(0);
    }

    @Test
    public void theBottomBannerClosesWithItsControl() {
        FunnyMainPage page = Screens.showMain();
        AppBannerAdsView banner = Screens.findAll(page, AppBannerAdsView.class).get(0);
        // The close control is the first AlphaImageView inside the banner, and clicking it hides
        // the whole banner, not just the control.
        AlphaImageView close = Screens.findAll(banner, AlphaImageView.class).get(0);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aCappedProviderHandsTheRequestToTheOtherAndBothCappedDropIt() {
        AdFrequencyManager caps = AdFrequencyManager.getInstance();
        // Capping is checked per provider type. After a type 0 request the count lands under type
        // 1, while type 2 stays clear.
        request(ad(0, 4));
        assertTrue("any type but 2 goes to AdMob", caps.isCapped(ad(1, 4)));
        assertFalse(caps.isCapped(ad(2, 4)));
        // Type 1 is now capped for subType 4, so the next request goes to type 2 and is not
        // dropped.
        request(ad(1, 4));
        assertTrue("AdMob capped: StartApp shows it", caps.isCapped(ad(2, 4)));

        // Both providers are capped for subType 2, so the request goes nowhere, and no dialog
        // appears even though showNow is false.
        caps.recordImpression(ad(1, 2));
        caps.recordImpression(ad(2, 2));
        AdRequestConfig dropped = ad(1, 2);
        // Had it gone out, its provider would ask in a dialog first.
        dropped.showNow = false;
        request(dropped);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Type 5 with subType 5 can be recorded, but isCapped stays false for it.
        caps.recordImpression(ad(5, 5));
        assertFalse("an unknown pair is counted but never capped", caps.isCapped(ad(5, 5)));
    }

    @Test
    public void aProviderWhoseLastLoadFailedIsSkippedOnceAndADelayWaits() {
        AdFrequencyManager caps = AdFrequencyManager.getInstance();
        // The failure flag makes the request skip type 1 once. Serving the request through type 2
        // also clears the flag.
        caps.setLoadFailed(1);
        request(ad(1, 3));
        assertTrue("StartApp served it", caps.isCapped(ad(2, 3)));
        assertFalse(caps.hasLoadFailed(1));

        AdRequestConfig later = ad(1, 1);
        // With a 500 ms delay nothing is counted after 400 ms, and the request has gone out once
        // 100 ms more have passed.
        later.delayMs = 500;
        AdManager.getInstance().requestAd(later);
        Screens.idle(400);
        assertFalse(caps.isCapped(ad(1, 1)));
        Screens.idle(100);
        assertTrue(caps.isCapped(ad(1, 1)));
    }

    @Test
    public void anAdThatIsNotShownAtOnceAsksFirstAndTheAdSettingsExplain() {
        AdRequestConfig ask = ad(1, 2);
        ask.showNow = false;
        request(ask);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(confirm.getWindow().getDecorView(), app.getString(R.string.settings_ad_coming)));
        // cancel leaves the dialog open, so only its OK button closes it.
        confirm.cancel();
        assertTrue("back does not close it", confirm.isShowing());
        confirm.findViewById(Dialog.BUTTON_OK).performClick();
        assertFalse(confirm.isShowing());

        // The same subType through type 2 opens a new dialog of its own instead of reusing the
        // closed one.
        ask = ad(2, 2);
        ask.showNow = false;
        request(ask);
        assertTrue(ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());

        // showSettings opens a further dialog, and its text includes the ad-context string.
        AdManager.getInstance().showSettings();
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_ad_context)));
    }
}

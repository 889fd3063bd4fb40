/*
 * Wraps the Google Mobile Ads interstitial and banner views as provider 1. One InterstitialAd is
 * built lazily and reused. requestAd either handles an ad that is already loaded or starts a load
 * whose callback may show it and updates the shared failure flag for provider 1. handleLoaded
 * shows the ad directly or through a confirm dialog, depending on showNow, and records an
 * impression either way. Every banner created is kept so that pause, resume and destroy can reach
 * it.
 */
package com.galreria.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galreria.config.FeatureFlags;
import com.galreria.framework.ActivityStack;
import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;
import com.galreria.widget.dialog.Dialog;
import com.galreria.widget.dialog.DialogBuilder;
import com.galreria.widget.dialog.DialogEventListener;
import com.galreria.widget.dialog.DialogListener;

import java.util.ArrayList;

class AdMobAds extends AdProvider {

    /**
     * Each load replaces the listener, so only the config of the latest load is acted on when an
     * ad arrives.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by destroy; load callbacks read it before showing anything.
     */
    private boolean destroyed = false;
    /**
     * Banners made by createBanner; these are the only views that pause, resume and destroy touch.
     */
    private ArrayList<AdView> bannerViews = new ArrayList<>();

    public AdMobAds(Context context, boolean consent) {
        super(context, consent);
    }

    public void start() {
        // When disabled, start neither prepares nor preloads anything.
        if (!enabled) {
            return;
        }
        prepareInterstitial();

        loadFallback();
    }

    /**
     * The ad unit id is read only when the interstitial is first built. Changing testMode
     * afterwards does not change it.
     */
    private void prepareInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            if (testMode) {
                interstitialAd.setAdUnitId(ResourceUtil.getString(R.string.test_interstitial_ad_unit_id));
            } else {
                interstitialAd.setAdUnitId(ResourceUtil.getString(R.string.interstitial_ad_unit_id));
            }
        }
    }

    public void loadInterstitial(final AdRequestConfig config) {
        if (!enabled) {
            return;
        }
        prepareInterstitial();
        AdRequest adRequest = null;
        if (testMode) {
            // In test mode the request names a test device.
            adRequest = new AdRequest.Builder().addTestDevice("SAMPLE_TEST_DEVICE").build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // The listener is set before loadAd, so the callbacks use this call's config.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // If showOnLoad is false, the loaded ad waits for a later requestAd, which then
                // finds isLoaded() true. A provider destroyed while the load was in flight shows
                // nothing.
                if (config.showOnLoad && !destroyed) {
                    handleLoaded(config);
                }
                // Cleared after every successful load, even when showOnLoad is false and nothing
                // is shown.
                AdFrequencyManager.getInstance().clearLoadFailed(1);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Marks AdMob as failed, so the next AdManager.requestAd tries StartApp first.
                AdFrequencyManager.getInstance().setLoadFailed(1);
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    private void showPendingDialog() {
        ActivityStack stack = ActivityStack.getInstance();
        // Nothing is offered without an activity stack or while the app is in the background.
        if (stack == null || !stack.isForeground()) {
            return;
        }
        prepareInterstitial();
        // The dialog appears only when an ad is loaded. Otherwise nothing is shown, but
        // handleLoaded still records the impression.
        if (interstitialAd.isLoaded()) {
            DialogBuilder db = new DialogBuilder(context);
            db.setMessage(ResourceUtil.getString(R.string.settings_ad_coming));
            db.addConfirmButtons();
            db.setDefaultButton(Dialog.BUTTON_OK);
            db.setButtonListener(new DialogListener() {
                @Override
                public boolean onButtonClick(Dialog dialog, int which, Object userData) {
                    if (which == Dialog.BUTTON_OK) {
                        showInterstitial();
                    }
                    return false;
                }
            });
            db.setEventListener(new DialogEventListener() {
                @Override
                public boolean onEvent(Dialog dialog, int which, int type, Object userData) {
                    return type == Dialog.EVENT_CANCEL;
                }
            });
            db.show();
        }
    }

    /**
     * Exceptions from the SDK calls are printed and swallowed, so a failure here neither shows nor
     * records anything.
     */
    public void requestAd(AdRequestConfig config) {
        if (enabled) {
            try {
                prepareInterstitial();
                if (interstitialAd.isLoaded()) {
                    handleLoaded(config);
                } else {
                    loadInterstitial(config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLoaded(AdRequestConfig config) {
        if (config.showNow) {
            showInterstitial();
        } else {
            showPendingDialog();
        }
        // Recorded whether or not the ad ends up on screen, which caps this provider and subtype
        // pair.
        AdFrequencyManager.getInstance().recordImpression(config);
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            ActivityStack stack = ActivityStack.getInstance();
            if (stack != null && stack.isForeground()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * The container goes into parent first. Adding adView to it then triggers the container's
     * close button, which is added after adView and so draws above it.
     */
    public AppBannerAdsView createBanner(ViewGroup parent, ViewGroup.LayoutParams lp) {
        if (!enabled) {
            return null;
        }
        AppBannerAdsView adsView = new AppBannerAdsView(context);
        parent.addView(adsView, lp);
        if (FeatureFlags.isAdCloseDisabled()) {
            adsView.setEnableClose(false);
        }
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        if (testMode) {
            adView.setAdUnitId(ResourceUtil.getString(R.string.test_banner_ad_unit_id));
        } else {
            adView.setAdUnitId(ResourceUtil.getString(R.string.banner_ad_unit_id));
        }
        adsView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Kept so that pause, resume and destroy reach this banner.
        bannerViews.add(adView);
        AdRequest adRequest = null;
        if (testMode) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("SAMPLE_TEST_DEVICE")
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner view is made visible once its ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        return adsView;
    }

    @Override
    public void pause() {
        for (AdView adView : bannerViews) {
            adView.pause();
        }
    }

    @Override
    public void resume() {
        for (AdView adView : bannerViews) {
            adView.resume();
        }
    }

    @Override
    public void destroy() {
        // Banners are destroyed only on the first call; later calls just clear the empty list.
        if (!destroyed) {
            for (AdView adView : bannerViews) {
                adView.destroy();
            }
        }
        bannerViews.clear();
        // Also stops in-flight interstitial loads from showing when they complete.
        destroyed = true;
    }

    @Override
    public void loadFallback() {
        prepareInterstitial();
        // Preloads only when no ad is loaded. loadInterstitial returns early when disabled, but
        // the interstitial is still prepared.
        if (!interstitialAd.isLoaded()) {
            AdRequestConfig config = new AdRequestConfig();
            config.showNow = false;
            // With showOnLoad false, the preloaded ad is neither shown nor recorded on arrival.
            config.showOnLoad = false;
            config.adType = 1;
            loadInterstitial(config);
        }
    }
}

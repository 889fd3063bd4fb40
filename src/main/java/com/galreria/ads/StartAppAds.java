/*
 * Wraps the StartApp SDK as provider 2. start initialises the SDK with the resource id and
 * preloads an interstitial. requestAd either handles an ad that is already ready or loads one. One
 * StartAppAd is reused, load callbacks update the shared failure flag for provider 2, and
 * handleLoaded shows the ad directly or through a confirm dialog before recording an impression.
 * Banners are containers holding an SDK Banner, and destroy only marks the provider destroyed.
 */
package com.galreria.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galreria.framework.ActivityStack;
import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;
import com.galreria.widget.dialog.Dialog;
import com.galreria.widget.dialog.DialogBuilder;
import com.galreria.widget.dialog.DialogEventListener;
import com.galreria.widget.dialog.DialogListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAds extends AdProvider {

    private StartAppAd startAppAd;
    private boolean destroyed = false;

    public StartAppAds(Context context, boolean consent) {
        super(context, consent);
    }

    public void start() {
        if (!enabled) {
            return;
        }
        String id = ResourceUtil.getString(R.string.startapp_uid);
        // The stored context must be an Activity, or this cast throws ClassCastException. The
        // SDK's splash is turned off right after init.
        StartAppSDK.init((Activity) context, id, true);
        StartAppAd.disableSplash();
        loadFallback();
    }

    /**
     * Created once and reused for every load and show.
     */
    private void prepareAd() {
        if (startAppAd == null) {
            startAppAd = new StartAppAd(context);
        }
    }

    public void loadAd(final AdRequestConfig config) {
        if (!enabled) {
            return;
        }
        prepareAd();
        // Each loadAd passes its own listener, so the callbacks use this call's config.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // A provider destroyed while the load was in flight shows nothing.
                if (config.showOnLoad && !destroyed) {
                    handleLoaded(config);
                }
                // Cleared after every successful load, even when nothing is shown.
                AdFrequencyManager.getInstance().clearLoadFailed(2);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // Marks StartApp as failed, so the next AdManager.requestAd prefers AdMob.
                AdFrequencyManager.getInstance().setLoadFailed(2);
                Log.i("StartApp", "onFailedToReceiveAd msg = " + ad.getErrorMessage());
            }
        });
    }

    private void handleLoaded(AdRequestConfig config) {
        if (config.showNow) {
            showAd();
        } else {
            showPendingDialog();
        }
        AdFrequencyManager.getInstance().recordImpression(config);
    }

    private void showAd() {
        if (startAppAd != null) {
            ActivityStack stack = ActivityStack.getInstance();
            if (stack != null && stack.isForeground()) {
                startAppAd.showAd();
            }
        }
    }

    /**
     * The dialog is offered without checking isReady. Its OK button calls startAppAd.showAd
     * directly rather than through showAd.
     */
    private void showPendingDialog() {
        ActivityStack stack = ActivityStack.getInstance();
        if (stack == null || !stack.isForeground()) {
            return;
        }
        // Makes sure startAppAd is non-null before the button callback uses it.
        prepareAd();
        DialogBuilder db = new DialogBuilder(context);
        db.setMessage(ResourceUtil.getString(R.string.settings_ad_coming));
        db.addConfirmButtons();
        db.setDefaultButton(Dialog.BUTTON_OK);
        db.setButtonListener(new DialogListener() {
            @Override
            public boolean onButtonClick(Dialog dialog, int which, Object userData) {
                if (which == Dialog.BUTTON_OK) {
                    startAppAd.showAd();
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

    /**
     * Exceptions are printed and swallowed, so a failure here neither shows nor records anything.
     */
    public void requestAd(AdRequestConfig config) {
        if (enabled) {
            try {
                prepareAd();
                // A ready ad is handled at once. Otherwise it is loaded with this config and
                // handled on arrival only if showOnLoad is set.
                if (startAppAd.isReady()) {
                    handleLoaded(config);
                } else {
                    loadAd(config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No ad request is made here. Adding the Banner to the container triggers the container's
     * close button, and no feature flag is checked to disable it.
     */
    public AppBannerAdsView createBanner(ViewGroup parent, ViewGroup.LayoutParams lp) {
        if (!enabled) {
            return null;
        }
        AppBannerAdsView adsView = new AppBannerAdsView(context);
        parent.addView(adsView, lp);
        Banner banner = new Banner(context);
        adsView.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return adsView;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Only the flag is set; loads still in flight then skip showing.
        destroyed = true;
    }

    @Override
    public void loadFallback() {
        // Preloads only when no ad is ready. With showOnLoad false, the ad that arrives is neither
        // shown nor recorded.
        if (enabled) {
            prepareAd();
            if (!startAppAd.isReady()) {
                AdRequestConfig config = new AdRequestConfig();
                config.showNow = false;
                config.showOnLoad = false;
                config.adType = 2;
                loadAd(config);
            }
        }
    }
}

/*
 * Picks an ad provider (1 AdMob, 2 StartApp) for each request, checks AdFrequencyManager for caps
 * and recent load failures, and forwards requests, banners and lifecycle calls to the two provider
 * objects. init must run before getInstance, which throws otherwise. release destroys both
 * providers and clears the shared failure flags. requestAd rewrites config.adType in place, so the
 * provider receives the final choice, and the same config is later the key for recordImpression.
 */
package com.galreria.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;
import com.galreria.util.ThreadUtil;
import com.galreria.widget.dialog.Dialog;
import com.galreria.widget.dialog.DialogBuilder;

public class AdManager {

    private AdMobAds adMobAds;
    private StartAppAds startAppAds;
    private Context context;
    private static AdManager instance;

    private AdManager(Context context, boolean consentGiven) {
        this.context = context;
        startAppAds = new StartAppAds(context, consentGiven);
        adMobAds = new AdMobAds(context, consentGiven);
    }

    /**
     * Replaces any existing instance without calling destroy on it.
     */
    public static void init(Context context, boolean giveConsent) {
        instance = new AdManager(context, giveConsent);
    }

    public static void release() {
        if (instance != null) {
            instance.destroy();
        }
        instance = null;
        AdFrequencyManager.getInstance().clear();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            throw new IllegalAccessError("should init first");
        }
        return instance;
    }

    public void start() {
        startAppAds.start();
        adMobAds.start();
    }

    /**
     * Worked example: adType 1 with AdMob enabled and AdMob subtype 1 already shown once. The
     * request is capped, so it switches to 2. If StartApp subtype 1 is uncapped but StartApp's
     * last load failed, the flag is cleared and adType flips back to 1. The final isCapped check
     * then drops the request.
     */
    public void requestAd(final AdRequestConfig config) {
        // select provider
        config.adType = selectProvider(config.adType);
        // capped: try the other provider, give up if both are capped
        if (AdFrequencyManager.getInstance().isCapped(config)) {
            if (config.adType == 1) {
                config.adType = 2;
            } else {
                config.adType = 1;
            }
            if (AdFrequencyManager.getInstance().isCapped(config)) {
                return;
            }
        }
        // last load of this provider failed: clear the flag
        if (AdFrequencyManager.getInstance().hasLoadFailed(config.adType)) {
            AdFrequencyManager.getInstance().clearLoadFailed(config.adType);
            // try another provider first
            if (config.adType == 1) {
                config.adType = 2;
            } else {
                config.adType = 1;
            }
        }
        // The failure swap can land on a disabled StartApp; this sends the request to AdMob
        // instead.
        if (config.adType == 2) {
            if (!startAppAds.isEnabled()) {
                config.adType = 1;
            }
        }

        // request
        if (!AdFrequencyManager.getInstance().isCapped(config)) {
            if (config.delayMs > 0) {
                // The delayed dispatch runs on the main thread with the same config object, so
                // changes made to it before the delay ends reach the provider.
                ThreadUtil.postDelayed(ThreadUtil.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        dispatch(config);
                    }
                }, config.delayMs);
            } else {
                dispatch(config);
            }
        }
    }

    /**
     * adType 0 would go to both providers, but requestAd always passes 1 or 2, because
     * selectProvider maps everything else to 1.
     */
    private void dispatch(AdRequestConfig config) {
        if (config.adType == 1) {
            adMobAds.requestAd(config);
        } else if (config.adType == 0) {
            adMobAds.requestAd(config);
            startAppAds.requestAd(config);
        } else if (config.adType == 2) {
            startAppAds.requestAd(config);
        }
    }

    /**
     * Any value other than 1 or 2 becomes 1, and each direction falls back once. If both providers
     * are disabled: 1 becomes 2 because AdMob is off, then 2 becomes 1 because StartApp is off,
     * and the result is 1.
     */
    private int selectProvider(int defaultType) {
        if (defaultType != 1 && defaultType != 2) {
            defaultType = 1;
        }
        if (defaultType == 1) {
            if (!adMobAds.isEnabled()) {
                defaultType = 2;
            }
        }
        if (defaultType == 2) {
            if (!startAppAds.isEnabled()) {
                defaultType = 1;
            }
        }
        return defaultType;
    }

    public AppBannerAdsView createBanner(int provider, ViewGroup parent, ViewGroup.LayoutParams lp) {
        // The provider createBanner returns null when disabled, and that null is passed back to
        // the caller.
        provider = selectProvider(provider);
        if (provider == 1) {
            return adMobAds.createBanner(parent, lp);
        } else if (provider == 2) {
            return startAppAds.createBanner(parent, lp);
        }
        // otherwise, use admob
        return adMobAds.createBanner(parent, lp);
    }

    public void pause() {
        adMobAds.pause();
        startAppAds.pause();
    }

    public void resume() {
        adMobAds.resume();
        startAppAds.resume();
    }

    public void destroy() {
        adMobAds.destroy();
        startAppAds.destroy();
    }

    /**
     * Any type other than 1 or 2 preloads both providers.
     */
    public void preload(int type) {
        if (type == 1) {
            adMobAds.loadFallback();
        } else if (type == 2) {
            startAppAds.loadFallback();
        } else {
            adMobAds.loadFallback();
            startAppAds.loadFallback();
        }
    }

    /**
     * The settings dialog offers only a cancel button.
     */
    public void showSettings() {
        DialogBuilder db = new DialogBuilder(context);
        db.setTitle(R.string.settings_ad);
        db.setMessage(R.string.settings_ad_context);
        db.addButton(Dialog.BUTTON_CANCEL, ResourceUtil.getString(R.string.cancel));
        db.show();
    }
}

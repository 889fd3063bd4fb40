package com.galreria.config;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

/**
 * Build-time switches, read from res/values/bools.xml.
 */
public class FeatureFlags {

    /** Banners from StartApp and start ads without the cap. */
    public static boolean isAltAdMode() {
        return ResourceUtil.getBoolean(R.bool.alt_ad_mode);
    }

    public static boolean isAppRecDisabled() {
        return ResourceUtil.getBoolean(R.bool.app_rec_disabled);
    }

    public static boolean isAdCloseDisabled() {
        return ResourceUtil.getBoolean(R.bool.ad_close_disabled);
    }

    public static boolean isInterstitialEnabled() {
        return ResourceUtil.getBoolean(R.bool.interstitial_enabled);
    }

    public static boolean isPrivacyPolicyEnabled() {
        return ResourceUtil.getBoolean(R.bool.privacy_policy_enabled);
    }

    /** The exit ad obeys its cap. */
    public static boolean limitsExitAd() {
        return ResourceUtil.getBoolean(R.bool.limits_exit_ad);
    }
}

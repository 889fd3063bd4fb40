package com.galreria.util;

import android.content.Context;

import com.galreria.ads.AdManager;
import com.galreria.ads.AdRequestConfig;

/**
 * Requests the interstitial shown when the user leaves the app with back.
 */
public class BackPressHelper {
    /** The request needs nothing of the context; AdManager holds the activity. */
    public BackPressHelper(Context context) {
    }

    public void onBackPressed() {
        AdRequestConfig config = new AdRequestConfig();
        // Sub type 1 is the back-press cap that AdFrequencyManager keeps.
        config.subType = 1;
        config.showNow = true;
        config.showOnLoad = true;
        AdManager.getInstance().requestAd(config);
    }
}

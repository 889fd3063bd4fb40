// Stand-in for the StartApp SDK's entry point (an ad service, not rebuilt here): it keeps the
// app id it is given and nothing more.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    private static String appId;

    public static void init(Activity activity, String id, boolean returnAds) {
        appId = id;
    }
}

// Stand-in for the StartApp SDK's entry point (an ad service, not rebuilt here): there is no ad
// network to set up, so the app's id has no use.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String id, boolean returnAds) {
    }
}

// Stand-in for the StartApp SDK's interstitial (an ad service, not rebuilt here): only the
// members this app calls. A load succeeds on the main thread; a show displays nothing and uses
// the ad up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }
}

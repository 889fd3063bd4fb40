// Stand-in for the AdMob SDK's class of this name (an ad service, not rebuilt here): only the
// members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

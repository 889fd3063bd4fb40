// Stand-in for the AdMob SDK's class of this name (an ad service, not rebuilt here): only the
// members this app calls.
package com.google.android.gms.ads;

public class AdSize {
    /** Full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}

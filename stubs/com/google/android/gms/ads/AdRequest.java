// Stand-in for the AdMob SDK's class of this name (an ad service, not rebuilt here): only the
// members this app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Every load here succeeds, test device or not. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

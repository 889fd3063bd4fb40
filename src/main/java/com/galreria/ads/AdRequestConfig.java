package com.galreria.ads;

public class AdRequestConfig {
    public boolean showNow = true; // if false, ask with a dialog before showing the ad
    public boolean showOnLoad = false;  // show ad immediate when ad loaded.
    /**
     * Zero or a negative value dispatches at once on the calling thread.
     */
    public int delayMs = 0; // request ad after delayMs
    public int adType = 1;  // ad provider type: 1 AdMob, 2 StartApp, 0 both
    public int subType = 1;  // sub type used for frequency caps
}

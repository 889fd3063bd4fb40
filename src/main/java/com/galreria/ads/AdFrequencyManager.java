/*
 * Tracks how many ads have been shown for each provider and subtype, and whether each provider's
 * last load failed. Everything lives in one shared instance that is created lazily. AdManager
 * calls isCapped before it dispatches a request. The providers call recordImpression after
 * handling a loaded ad, and setLoadFailed or clearLoadFailed from their load callbacks.
 */
package com.galreria.ads;

import java.util.HashMap;

public class AdFrequencyManager {

    /**
     * The outer key is the provider number (config.adType) and the inner key is config.subType;
     * each pair owns one AdCap.
     */
    private HashMap<Integer, HashMap<Integer, AdCap>> counters;
    private HashMap<Integer, Boolean> loadFailed;
    private static AdFrequencyManager instance;

    private AdFrequencyManager() {
        counters = new HashMap<Integer, HashMap<Integer, AdCap>>();
        loadFailed = new HashMap<Integer, Boolean>();

        // AdMob caps
        HashMap<Integer, AdCap> msmap = new HashMap<Integer, AdCap>();
        // Every preset cap for providers 1 and 2, subtypes 1 to 4, has limit 1. One recorded
        // impression therefore caps that pair for the rest of the process, because clear never
        // resets these counts.
        counters.put(1, msmap);
        AdCap adMobScene1 = new AdCap();
        adMobScene1.limit = 1;
        msmap.put(1, adMobScene1);
        AdCap adMobScene4 = new AdCap();
        adMobScene4.limit = 1;
        msmap.put(4, adMobScene4);
        AdCap adMobScene2 = new AdCap();
        adMobScene2.limit = 1;
        msmap.put(2, adMobScene2);
        AdCap adMobScene3 = new AdCap();
        adMobScene3.limit = 1;
        msmap.put(3, adMobScene3);

        // StartApp caps
        HashMap<Integer, AdCap> ssmap = new HashMap<Integer, AdCap>();
        counters.put(2, ssmap);
        AdCap startAppScene1 = new AdCap();
        startAppScene1.limit = 1;
        ssmap.put(1, startAppScene1);
        AdCap startAppScene4 = new AdCap();
        startAppScene4.limit = 1;
        ssmap.put(4, startAppScene4);
        AdCap startAppScene2 = new AdCap();
        startAppScene2.limit = 1;
        ssmap.put(2, startAppScene2);
        AdCap startAppScene3 = new AdCap();
        startAppScene3.limit = 1;
        ssmap.put(3, startAppScene3);
    }

    public static AdFrequencyManager getInstance() {
        if (instance == null) {
            synchronized (AdFrequencyManager.class) {
                if (instance == null) {
                    instance = new AdFrequencyManager();
                }
            }
        }
        return instance;
    }

    public boolean isCapped(AdRequestConfig config) {
        HashMap<Integer, AdCap> map = counters.get(config.adType);
        if (map == null) {
            return false;
        }
        AdCap cap = map.get(config.subType);
        if (cap == null) {
            return false;
        }
        // A provider or subtype with no entry is reported as uncapped.
        return cap.isLimitReached();
    }


    public void recordImpression(AdRequestConfig config) {
        HashMap<Integer, AdCap> map = counters.get(config.adType);
        if (map == null) {
            map = new HashMap<Integer, AdCap>();
            counters.put(config.adType, map);
        }
        AdCap cap = map.get(config.subType);
        if (cap == null) {
            cap = new AdCap();
            map.put(config.subType, cap);
        }
        // A cap created here keeps limit -1, which isLimitReached treats as no limit. Pairs
        // outside the preset table are counted but never capped.
        cap.shown++;
    }

    public boolean hasLoadFailed(int provider) {
        // A provider that has never been flagged reads as not failed.
        return loadFailed.containsKey(provider) ? loadFailed.get(provider) : false;
    }

    public void setLoadFailed(int provider) {
        loadFailed.put(provider, true);
    }

    public void clearLoadFailed(int provider) {
        // Stores false instead of removing the key; hasLoadFailed treats both the same.
        loadFailed.put(provider, false);
    }

    /**
     * Only the failure flags are reset; impression counters and caps survive AdManager.release.
     */
    public void clear() {
        loadFailed.clear();
    }
}

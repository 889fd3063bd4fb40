package com.galreria.ads;

class AdCap {

    // -1 indicates no limit
    int limit = -1;
    int shown;

    public boolean isLimitReached() {
        // Zero is treated like -1, so any non-positive limit means uncapped.
        if (limit <= 0) {
            // no limit
            return false;
        }
        return shown >= limit;
    }
}

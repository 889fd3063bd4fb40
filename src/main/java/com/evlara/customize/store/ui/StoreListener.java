package com.evlara.customize.store.ui;

import android.content.Intent;
import android.net.Uri;

import com.evlara.customize.StoreActivity;

/**
 * What the store screen's controls do: close finishes the activity, a market link opens the market.
 */
public class StoreListener {
    private final StoreActivity activity;

    public StoreListener(StoreActivity activity, StoreFragment fragment) {
        this.activity = activity;
    }

    public void onClose() {
        activity.finish();
    }

    /** True when the link was a market link, opened in the market. */
    public boolean onLink(String url) {
        if (url == null || !url.startsWith("market:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}

/*
 * Lays out the interstitial full-screen on black: the image fills the screen, the title sits on a
 * translucent strip along the bottom, and the close control is in the top end corner. It places
 * the views that InterstitialBase.initView made before calling layout.
 */
package com.evlara.customize.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evlara.customize.core.AdLoadCallback;
import com.evlara.customize.core.CampaignData;

/**
 * The interstitial over the whole screen: the image fills it, the title at the bottom.
 */
public class FullInterstitial extends InterstitialBase {

    public FullInterstitial(Activity activity, CampaignData campaign, AdLoadCallback listener) {
        super(activity, campaign, listener);
    }

    @Override
    protected View layout() {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        titleView.setTextColor(Color.WHITE);
        // 0x99000000 is black with alpha 0x99 (153 of 255, about 60 percent), so the image shows
        // faintly through the strip behind the title.
        titleView.setBackgroundColor(0x99000000);
        root.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        closeView.setTextColor(Color.WHITE);
        // The close control is added last, so the FrameLayout draws it above the full-screen image
        // and it can still be tapped.
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}

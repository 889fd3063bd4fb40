/*
 * Lays out the interstitial as a white card centred on the dimmed screen. The close control sits
 * at the card's top end, the image in a box half as tall as it is wide, and the title below. It
 * places the image, title and close views that InterstitialBase.initView creates before it calls
 * layout, so those fields are already set here.
 */
package com.evlara.customize.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evlara.customize.core.AdLoadCallback;
import com.evlara.customize.core.CampaignData;

/**
 * The interstitial as a card in the middle of the dimmed screen.
 */
public class BannerInterstitial extends InterstitialBase {

    public BannerInterstitial(Activity activity, CampaignData campaign, AdLoadCallback listener) {
        super(activity, campaign, listener);
    }

    @Override
    protected View layout() {
        // The card takes 17/20 of the screen width, rounded down by integer division; on a 1080 px
        // wide screen that is 1080 * 17 / 20 = 918 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 17 / 20;
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        titleView.setTextColor(Color.BLACK);
        closeView.setTextColor(Color.DKGRAY);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeLp.gravity = Gravity.END;
        card.addView(closeView, closeLp);
        // The image box is as wide as the card and half as tall; for a 918 px card that is 918 x
        // 459.
        card.addView(imageView, new LinearLayout.LayoutParams(width, width / 2));
        card.addView(titleView);
        FrameLayout root = new FrameLayout(activity);
        // The root fills the screen and centres the card, whose height follows its contents.
        root.addView(card, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}

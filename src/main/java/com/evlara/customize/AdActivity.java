/*
 * Shows one interstitial ad in a dimmed, title-less activity, using a campaign, listener and
 * animation type that callers place in static fields before launch, because onCreate reads them
 * from there. The intent's "ad_type" must equal 2806, and "view_type" chooses the banner variant
 * (1, the default) or the full one. isShowing is true from onCreate until onDestroy. Back presses
 * go to the interstitial first when it accepts them.
 */
package com.evlara.customize;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evlara.customize.core.AdLoadCallback;
import com.evlara.customize.core.CampaignData;
import com.evlara.customize.interstitial.BannerInterstitial;
import com.evlara.customize.interstitial.FullInterstitial;
import com.evlara.customize.interstitial.InterstitialBase;

public class AdActivity extends Activity {
	/**
	 * True from onCreate to onDestroy, even when onCreate returns without showing anything.
	 */
	public static boolean isShowing = false;

	/**
	 * Static, so a value set before launch survives into onCreate and stays until it is replaced.
	 */
	private static CampaignData campaign;

	private static int animationType;
	private static AdLoadCallback listener;
	private InterstitialBase interstitial;

	/**
	 * True only when an interstitial exists, accepts back and its handleBack consumes the press;
	 * otherwise onBackPressed falls through to the default behaviour.
	 */
	private boolean handleBackPress() {
		if (interstitial != null && interstitial.isBackEnabled()) {
			return interstitial.handleBack();
		}
		return false;
	}

	private void showBannerInterstitial() {
		interstitial = new BannerInterstitial(this, campaign, listener);
		// Only the banner variant gets the animation type; the full variant ignores it.
		interstitial.setAnimationType(animationType);
		interstitial.initView();
		interstitial.show();
	}

	private void showFullInterstitial() {
		interstitial = new FullInterstitial(this, campaign, listener);
		interstitial.initView();
		interstitial.show();
	}

	public static void setAnimationType(int animationType) {
		AdActivity.animationType = animationType;
	}

	public static void setCampaign(CampaignData campaignData) {
		campaign = campaignData;
	}

	public static void setListener(AdLoadCallback listener) {
		AdActivity.listener = listener;
	}

	@Override
	public void onBackPressed() {
		if (!handleBackPress())
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Changing the attributes object alone does not update the window, so it is passed back
		// through setAttributes; the dim takes effect with FLAG_DIM_BEHIND.
		getWindow().getAttributes().dimAmount = 0.7F;
		getWindow().setAttributes(getWindow().getAttributes());
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		isShowing = true;
		int adType = getIntent().getIntExtra("ad_type", 0);
		int viewType = getIntent().getIntExtra("view_type", 1);

		// Any other ad_type leaves the activity empty, with isShowing already true.
		if (adType != 2806) {
			return;
		}

		// Without a campaign from setCampaign nothing is shown.
		if (campaign != null) {
			if (viewType == 1) {
				showBannerInterstitial();
			} else {
				showFullInterstitial();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
	}

}

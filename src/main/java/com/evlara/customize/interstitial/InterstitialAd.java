/*
 * Loads one interstitial through a ContentLoader and shows it in dialog or full-screen form.
 * loadAd replaces any previous loader and attaches an EventForwarder, which sets loaded when
 * content arrives and passes each loader event to the listener. show proceeds only while loaded is
 * true. It then clears loaded and marks the object displayed, after which loadAd throws.
 */
package com.evlara.customize.interstitial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.evlara.customize.AdError;
import com.evlara.customize.core.AdLoadCallback;
import com.evlara.customize.core.ContentLoader;
import com.evlara.customize.core.util.ErrorMessages;

public final class InterstitialAd {
	/**
	 * 定义广告显示的样式为全屏格式
	 */
	public static final int VIEW_TYPE_FULLSCREEN = 2;
	/**
	 * 定义广告显示的样式为对话框格式
	 */
	public static final int VIEW_TYPE_DIALOG = 1;

	public static int ANIM_NONE = 0;
	public static int ANIM_SIMPLE = 1;
	public static int ANIM_ADVANCE = 2;

	private boolean displayed = false;
	SharedPreferences prefs;
	InterstitialAdListener listener;
	private Context context;
	/**
	 * Written by EventForwarder's onLoaded and read by show and isAdLoaded; volatile makes that
	 * write visible across threads.
	 */
	volatile boolean loaded;

	// 广告加载动画切换类型
	private int animationType = 0;

	private Drawable loadingBg = null;

	private int loadingBgIndex = -1;
	private ContentLoader adController;

	public InterstitialAd(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("online_sp",
				Context.MODE_PRIVATE);
	}

	public void destory() {
		if (adController != null) {
			adController.destroy();
			adController = null;
		}
		// The destroyed loader's ad can no longer be shown.
		loaded = false;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void loadAd() {
		if (displayed) {
			throw new IllegalStateException(ErrorMessages.getAlreadyShownMessage());
		}

		// A previous loader is destroyed before a new one replaces it, and its ad with it.
		if (adController != null) {
			adController.destroy();
			adController = null;
		}
		loaded = false;

		adController = new ContentLoader(context, 2806);

		adController.setCallback(new EventForwarder(this));
		adController.setAnimationType(animationType);
		adController.load();
	}

	public void setAnimationType(int type) {
		// Values outside 0..2 fall back to 2, so setAnimationType(5) and setAnimationType(-1) both
		// store 2 while setAnimationType(1) stores 1; the value reaches the loader only on the
		// next loadAd.
		this.animationType = ((type <= -1) || (type >= 3) ? 2 : type);
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void setLoadingBg(Drawable loadingBg, int loadingBgIndex) {
		this.loadingBg = loadingBg;
		this.loadingBgIndex = loadingBgIndex;
	}

	public boolean show(int ad_view_type) {
		boolean show_ok = false;

		// Without a loaded ad, show reports INTERNAL_ERROR to the listener and returns false.
		if (!loaded) {
			if (listener != null) {
				listener.onError(AdError.INTERNAL_ERROR);
			}
		} else {

			adController.show(loadingBg, loadingBgIndex, ad_view_type);
			displayed = true;
			// Clearing loaded stops the same ad from being shown twice, and with displayed now
			// true any further loadAd throws.
			loaded = false;
			show_ok = true;
		}
		return show_ok;
	}

	/**
	 * Reads the owner's listener anew on each event, so a listener set after loadAd still receives
	 * them.
	 */
	static class EventForwarder extends AdLoadCallback {
		final InterstitialAd owner;

		EventForwarder(InterstitialAd owner) {
			this.owner = owner;
		}

		@Override
		public void onClicked() {
			if (owner.listener != null) {
				owner.listener.onAdClicked();
			}
		}

		@Override
		public void onError(AdError err) {
			if (owner.listener != null) {
				owner.listener.onError(err);
			}
		}

		@Override
		public void onLoaded() {
			owner.loaded = true;
			if (owner.listener != null) {
				owner.listener.onAdLoaded();
			}
		}

		@Override
		public void onDismissed() {
			if (owner.listener != null) {
				owner.listener.onDismissed();
			}
		}

		@Override
		public void onDisplayed() {
			if (owner.listener != null) {
				owner.listener.onDisplayed();
			}
		}

	}
}

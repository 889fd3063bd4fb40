/*
 * Adds display and dismissal callbacks to AdListener's events for interstitial ads.
 */
package com.evlara.customize.interstitial;

import com.evlara.customize.AdListener;

/**
 * 插页广告监听接口
 * 用于实现插页广告加载状态的监听
 */
public abstract interface InterstitialAdListener extends AdListener {
	public abstract void onDisplayed();

	public abstract void onDismissed();
}

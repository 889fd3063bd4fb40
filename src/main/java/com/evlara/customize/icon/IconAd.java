/*
 * Hands out icon ads one at a time from a queue shared by all instances, which an IconPreloader
 * fills in the background. The preloader reports back through the IconAdLoadCallback methods. If
 * no ad is current, the first ad to arrive becomes current, and later ones are queued. loadIconAd
 * takes the next queued ad or asks for a preload. show draws the current ad through
 * CampaignTracker and then moves on to the next one.
 */
package com.evlara.customize.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evlara.customize.core.CampaignData;
import com.evlara.customize.core.CampaignTracker;
import com.evlara.customize.core.util.ImpressionReporter;

import java.util.LinkedList;
import java.util.Queue;

public class IconAd implements IconAdLoadCallback {
	private Context appContext ;

	private CampaignData currentAd;
	private IconPreloader preloader = null;
	private IconAdPreloadListener listener;
	
	/**
	 * Shared by every instance; pollCachedAd and onLoadSuccess read and change it only while
	 * holding lock.
	 */
	private static Queue cachedAds = new LinkedList();

	/**
	 * Static like the cache it guards, so every instance locks the same object.
	 */
	private static final Object lock = new Object();

	public IconAd(Context context) {
		appContext = context.getApplicationContext();
		preloader = new IconPreloader(context.getApplicationContext(), this);
	}
	
	private CampaignData pollCachedAd() {
		synchronized (lock) {
			if (cachedAds == null || cachedAds.size() == 0) {
				return null;
			}
			CampaignData ad = (CampaignData) cachedAds.poll();
			// refill the cache when it runs low
			if (cachedAds.size() < 3) {
				this.preloader.preload();
			}
			return ad;
		}
	}

	private void displayIcon(Drawable icon, int type) {
		if (this.currentAd == null) {
			if (!this.preloader.isLoading()) {
				this.preloader.preload();
			}
		} else {
			// After the icon is shown, the next ad is loaded so that a second show does not repeat
			// this one.
			CampaignTracker.getInstance(this.appContext).showIcon(this.currentAd, icon, type);
			loadIconAd();
		}
	}
	
	private void notifyLoadSuccess() {
		ImpressionReporter.report(this.appContext, this.currentAd, 0);
		if (this.listener != null && this.currentAd != null) {
			this.listener.onLoadSuccess(this.currentAd.getIcon().getUrl());
		}
	}

	public boolean isShowable() {
		return this.currentAd != null;
	}

	public void loadIconAd() {
		this.currentAd = null;
		// An empty queue triggers a preload; the ad then arrives through onLoadSuccess, which
		// makes it current because currentAd was cleared above.
		if (cachedAds.size() > 0) {
			this.currentAd = pollCachedAd();
			if (this.currentAd != null) {
				notifyLoadSuccess();
			} else if (this.listener != null) {
				// Sent when pollCachedAd returns null, which happens when the queue was empty by
				// the time it was polled.
				this.listener.onLoadError(-4);
			}
		} else {
			this.preloader.preload();
		}
	}

	@Override
	public void onLoadError(int errorCode) {
		if (this.listener != null) {
			this.listener.onLoadError(errorCode);
		}
	}

	@Override
	public void onLoadSuccess(CampaignData ad) {
		synchronized (lock) {
			if (this.currentAd == null) {
				this.currentAd = ad;
				notifyLoadSuccess();
			} else {
				cachedAds.add(ad);
			}
		}
	}

	@Override
	public void onLoading() {
		if (this.listener != null) {
			this.listener.onIconAdLoading();
		}
	}

	public void setIconAdListener(IconAdPreloadListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (this.currentAd == null) {
			if (!this.preloader.isLoading()) {
				this.preloader.preload();
			}
		} else {
			displayIcon(this.currentAd.getIconDrawable(), this.currentAd.getIconType());
		}
	}
}

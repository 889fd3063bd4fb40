/*
 * Coordinates the window stack and the app's actions. It registers for a set of message ids and
 * the popup-guide action, shows the main page as root, pushes the settings page, starts or stops
 * FunnyService together with ad requests, and shares a snapshot of the current window. SHOW_MAIN
 * and EXIT are handled in handleMessageSync and the rest in handleMessage. The last controller
 * built is kept in a static field that FunnyActivity reads.
 */
package com.galreria.funny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.galreria.ads.AdFrequencyManager;
import com.galreria.ads.AdManager;
import com.galreria.ads.AdRequestConfig;
import com.galreria.config.FeatureFlags;
import com.galreria.framework.ActivityStack;
import com.galreria.framework.BaseController;
import com.galreria.framework.BaseWindow;
import com.galreria.framework.ChangeEvent;
import com.galreria.framework.Dispatcher;
import com.galreria.framework.adapter.ActionIds;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.ant.R;
import com.galreria.share.ShareBuilder;
import com.galreria.util.ActivityUtils;
import com.galreria.util.BackPressHelper;
import com.galreria.util.ResourceUtil;
import com.galreria.util.StringUtils;
import com.galreria.util.ThreadUtil;
import com.galreria.util.ValueHolder;

public class MainController extends BaseController {

	private static MainController instance;
	private BackPressHelper interstitial;
	private FunnyMainPage mainScreen;

	public MainController() {
		interstitial = new BackPressHelper(context);
		Dispatcher.getInstance().register(this, ActionIds.CHECK_POPUP_GUIDE);
		registerMessage(MessageIds.EXIT);
		registerMessage(MessageIds.FEEDBACK);
		registerMessage(MessageIds.SHOW_MAIN);
		registerMessage(MessageIds.SHARE);
		registerMessage(MessageIds.AD_SETTINGS);
		registerMessage(MessageIds.SHOW_SETTINGS);
		registerMessage(MessageIds.START_FUNNY);
		registerMessage(MessageIds.STOP_FUNNY);
		instance = this;
	}

	/**
	 * Returns null until a controller has been constructed, because instance is assigned at the
	 * end of the constructor.
	 */
	static MainController getInstance(){
		return instance;
	}

	/**
	 * Hands startup to a FunnyStartupTask. The main page becomes root only when a SHOW_MAIN
	 * message arrives.
	 */
	public void launchHomePage(){
		FunnyStartupTask task = new FunnyStartupTask();
		task.start();
	}

	public void onExit(){
	}

	@Override
	public void onWindowClose(BaseWindow window) {
		BaseWindow current = windowStack.getTopWindow();
		if (current instanceof FunnyMainPage){
			activityStack.getActivity().finish();
		} else {
			super.onWindowClose(window);
		}
	}

	@Override
	public boolean onWindowBackPressed(BaseWindow window) {
		// On the root window the back press also goes to the BackPressHelper; the normal result is
		// returned either way.
		if (getCurrentWindow() == windowStack.getRootWindow()){
			interstitial.onBackPressed();
		}
		return super.onWindowBackPressed(window);
	}

	@Override
	public Object handleMessageSync(Message msg) {
		if (msg.what == MessageIds.SHOW_MAIN){
			showMainPage();
		} else if (msg.what == MessageIds.EXIT){
			stopServiceAndAds(false);
			ActivityStack stack = ActivityStack.getInstance();
			if (stack != null){
				Activity activity = stack.getActivity();
				activity.finish();
			}
		}
		return super.handleMessageSync(msg);
	}

	private void showMainPage(){
		if (mainScreen == null){
			mainScreen = new FunnyMainPage(context, this);
		}
		windowStack.setRootWindow(mainScreen);
	}

	private void showSettingsPage(){
		BaseWindow window = getCurrentWindow();
		// A new settings page is pushed only when one is not already on top, so repeated
		// SHOW_SETTINGS messages do not stack copies.
		if (!(window instanceof FunnySettingsPage)){
			FunnySettingsPage panel = new FunnySettingsPage(context, this);
			windowStack.pushWindow(panel, true);
		}
	}

	private void startServiceAndAds(){
		// The intent carries no action, which onStartCommand treats as a plain start that shows
		// the overlay. Outside alt ad mode the ad is requested only when AdFrequencyManager says
		// the config is not capped; alt mode uses another type and skips the cap check.
		try {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), FunnyService.class.getName());
			context.startService(intent);
		} catch (Exception e){
			e.printStackTrace();
		}
		if (!FeatureFlags.isAltAdMode()){
			AdRequestConfig adConfig = new AdRequestConfig();
			adConfig.adType = 3;
			adConfig.subType = 4;
			adConfig.showNow = true;
			adConfig.showOnLoad = true;
			if (!AdFrequencyManager.getInstance().isCapped(adConfig)){
				AdManager.getInstance().requestAd(adConfig);
			}
		} else {
			AdRequestConfig adConfig = new AdRequestConfig();
			adConfig.adType = 2;
			adConfig.subType = 4;
			adConfig.showNow = true;
			adConfig.showOnLoad = true;
			AdManager.getInstance().requestAd(adConfig);
		}
	}

	/**
	 * goHome is true for STOP_FUNNY and false for EXIT. The exit ad needs goHome and a still-set
	 * overlay flag, and clearing the flag first keeps a quick second stop from requesting it
	 * again. With limitsExitAd the type changes and the cap is checked.
	 */
	private void stopServiceAndAds(boolean goHome){
		try {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), FunnyService.class.getName());
			context.stopService(intent);
		} catch (Exception e){
			e.printStackTrace();
		}
		if (goHome && FunnyService.isOverlayShown()){
			FunnyService.clearOverlayShown();
			AdRequestConfig adConfig = new AdRequestConfig();
			adConfig.adType = 1;
			adConfig.subType = 3;
			adConfig.showNow = true;
			adConfig.showOnLoad = true;
			boolean showIt = true;
			if (FeatureFlags.limitsExitAd()){
				adConfig.adType = 3;
				showIt = !AdFrequencyManager.getInstance().isCapped(adConfig);
			}
			if (showIt){
				AdManager.getInstance().requestAd(adConfig);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MessageIds.SHARE){
			shareScreenshot();
		} else if (msg.what == MessageIds.FEEDBACK){
			ActivityUtils.sendFeedback(context);
		} else if (msg.what == MessageIds.SHOW_SETTINGS){
			showSettingsPage();
		} else if (msg.what == MessageIds.START_FUNNY){
			startServiceAndAds();
		} else if (msg.what == MessageIds.STOP_FUNNY){
			stopServiceAndAds(true);
		} else if (msg.what == MessageIds.AD_SETTINGS){
			AdManager.getInstance().showSettings();
		}
	}

	private void checkOverlayPermission(){
		// Saves the guide flag right after showing the dialog, whatever the user picks, so the
		// dialog normally appears once.
		if (FunnyUtils.shouldShowPopup(context)){
			FunnyUtils.showPopupWindow(context);
			FunnyPrefs.setGuideShown(context, true);
		}
	}

	@Override
	public void onEvent(ChangeEvent e) {
		super.onEvent(e);
		if (e.id == ActionIds.CHECK_POPUP_GUIDE){
			checkOverlayPermission();
		}
	}

	private void shareScreenshot(){
		// ValueHolder carries the saved path from the background runnable to the callback. With no
		// window or a null snapshot, nothing is shared.
		final ValueHolder holder = new ValueHolder();
		BaseWindow window = getCurrentWindow();
		if (window != null){
			final Bitmap bitmap = window.createSnapshot(null);
			if (bitmap != null){
				// save the snapshot in the background, then share it
				ThreadUtil.runWithCallback(ThreadUtil.BACKGROUND, new Runnable() {
					@Override
					public void run() {
						String shot = ActivityUtils.saveBitmap(bitmap);
						holder.value = shot;
					}
				},
				new Runnable() {
					@Override
					public void run() {
						shareAppLink(holder.value);
					}
				});
			}
		}
	}

	private void shareAppLink(String shot){
		String link = "market://details?id=" + context.getPackageName();
		ShareBuilder share = ShareBuilder.create();
		String subject = ResourceUtil.getString(R.string.app_name);
		share.setSubject(subject);
		share.setLink(link);
		String content = ResourceUtil.getString(R.string.share_content);
		if (StringUtils.isNotEmpty(content)){
			content = content.replaceAll("#app_name#", subject);
		}
		share.setContent(content);
		if (StringUtils.isEmpty(shot)){
			share.setMimeType("text/plain");
		} else {
			share.setMimeType("image/*");
		}
		share.setImagePath(shot);
		Message msg = Message.obtain();
		msg.what = MessageIds.SHARE;
		msg.obj = share.build();
		messageSender.sendMessage(msg);
	}

}

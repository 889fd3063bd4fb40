/*
 * Hosts the app's screen. Creation builds a Preloader, initialises the ad and app-recommendation
 * managers, has MainController launch the home page and starts ads. Resume and pause go to the ad
 * manager when it exists, and destroy ends the controller and releases both managers.
 */
package com.galreria.funny;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galreria.ads.AdManager;
import com.galreria.apprec.AppRecManager;
import com.galreria.framework.ActivityEx;
import com.galreria.framework.BaseWindow;

public class FunnyActivity extends ActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Preloader();
		// The second argument is false while FunnyService reports its overlay as shown.
		AdManager.init(this, !FunnyService.isOverlayShown());
		AppRecManager.init(this);
		MainController controller = MainController.getInstance();
		controller.launchHomePage();
		AdManager.getInstance().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager adManager = AdManager.getInstance();
		if (adManager != null) adManager.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager adManager = AdManager.getInstance();
		if (adManager != null) adManager.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainController controller = MainController.getInstance();
		controller.onExit();
		AdManager.release();
		AppRecManager.release();
	}

	/**
	 * Left empty so back does not finish the activity; back keys reach the current window, when
	 * one exists, through dispatchKeyEvent.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		MainController controller = MainController.getInstance();
		BaseWindow window = controller.getCurrentWindow();
		if (window != null){
			return window.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

}

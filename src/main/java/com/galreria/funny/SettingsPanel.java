/*
 * Builds the settings screen as a RelativeLayout: an ad banner slot pinned to the bottom and,
 * above it, a scroll view holding an app-recommendation banner, a column of StrikeThroughView rows
 * of random width and an optional hot-apps row. Row clicks reach onSettingClicked and become
 * PageManager messages or the permission dialog, and app taps open the tapped package. start
 * refreshes the recommendation lists and runs the strike animations, and stop halts the banner's
 * auto scroll. Touch interception is suspended while the banner scrolls.
 */
package com.galreria.funny;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galreria.ads.AdManager;
import com.galreria.apprec.AppInfo;
import com.galreria.apprec.AppListType;
import com.galreria.apprec.AppRecListener;
import com.galreria.apprec.AppRecManager;
import com.galreria.apprec.AppRecView;
import com.galreria.apprec.HotAppsView;
import com.galreria.config.FeatureFlags;
import com.galreria.framework.PageManager;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.framework.ui.listener.ItemListener;
import com.galreria.funny.ant.R;
import com.galreria.util.ActivityUtils;
import com.galreria.util.DeviceStateUtils;
import com.galreria.util.ResourceUtil;
import com.galreria.util.ScreenUtils;
import com.galreria.util.StringUtils;
import com.galreria.util.ThreadUtil;
import com.galreria.widget.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.Random;

public class SettingsPanel extends RelativeLayout implements AppRecListener, ItemListener {

	private AppRecView bannerView;
	private HotAppsView hotAppsView;
	/**
	 * Every row made by addSettingItem, in order, so startItemAnimations can strike them all.
	 */
	private ArrayList<StrikeThroughView> settingItems = new ArrayList<StrikeThroughView>();

	public SettingsPanel(Context context) {
		super(context);
		addAdSlot(this);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		ActivityUtils.applyScrollStyle(scrollView);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// 4000 is the id addAdSlot gives the ad frame, so the scroll view fills from the top down
		// to that frame; the two ids must stay equal.
		p.addRule(RelativeLayout.ABOVE, 4000);
		this.addView(scrollView, p);
		LinearLayout main = new LinearLayout(getContext());
		main.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(main);
		populateLayout(main);
	}

	/**
	 * Rows and their ids: 1000 sends START_FUNNY, 1006 STOP_FUNNY, 1001 SHOW_SETTINGS, 1007 opens
	 * the permission dialog and 1004 sends MORE_APPS. The permission row uses the same device
	 * checks as shouldShowPopup, without the guide flag. The more-apps and hot-apps rows appear
	 * only when app recommendations are enabled.
	 */
	private void populateLayout(LinearLayout main){
		addBannerRow(main);
		addDivider(main);
		addSettingItem(main, ResourceUtil.getString(R.string.funny_show), 1000)
			.setStrikeColor(ResourceUtil.getColor(R.color.strike_color_blue_light));
		addSettingItem(main, ResourceUtil.getString(R.string.funny_exit), 1006)
			.setStrikeColor(ResourceUtil.getColor(R.color.strike_color_brown_light));
		addSettingItem(main, ResourceUtil.getString(R.string.settings), 1001)
			.setStrikeColor(ResourceUtil.getColor(R.color.strike_color_green_light));
		if (DeviceStateUtils.needsPopupPermission(getContext()) && !FunnyUtils.hasBlockedState()){
			addSettingItem(main, ResourceUtil.getString(R.string.funny_pop_up_window), 1007)
					.setStrikeColor(ResourceUtil.getColor(R.color.strike_color_purple_light));
		}
		if (!FeatureFlags.isAppRecDisabled()){
			addSettingItem(main, ResourceUtil.getString(R.string.more_apps), 1004)
					.setStrikeColor(ResourceUtil.getColor(R.color.strike_color_yellow_light));
		}
		addDivider(main);
		addDivider(main);
		if (!FeatureFlags.isAppRecDisabled()){
			addHotAppsRow(main);
		}
	}

	/**
	 * The banner is always built and added, and is destroyed at once when app recommendations are
	 * disabled, so bannerView is set for stop and refreshAppData.
	 */
	private void addBannerRow(LinearLayout main){
		bannerView = new AppRecView(getContext());
		int h = ResourceUtil.getDimen(R.dimen.apprecommend_item_height);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		AppRecManager recManager = AppRecManager.getInstance();
		bannerView.setupBannerView(recManager.getApps(AppListType.AppsBanner));
		bannerView.setAppRecListener(this);
		main.addView(bannerView, lp);
		addDivider(main);
		if (FeatureFlags.isAppRecDisabled()){
			bannerView.destroy();
		}
	}

	/**
	 * type is 1 in alt ad mode and 3 otherwise. The banner goes into a bottom-aligned frame with
	 * id 4000.
	 */
	private void addAdSlot(RelativeLayout rel){
		FrameLayout ad = new FrameLayout(getContext());
		ad.setId(4000);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rel.addView(ad, p);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int type = 1;
		if (!FeatureFlags.isAltAdMode()){
			type = 3;
		}
		AdManager.getInstance().createBanner(type, ad, lp);
	}

	private StrikeThroughView addSettingItem(LinearLayout main, String text, int id){
		// Each row reports clicks to this panel and sits inside a MaterialRippleLayout; the
		// returned view lets callers set its strike colour.
		StrikeThroughView v = new StrikeThroughView(getContext(), id, text);
		v.setTitleTextSize(ResourceUtil.getDimen(R.dimen.funny_setting_item_text_size));
		v.setTitleColor(ResourceUtil.getColor(R.color.strike_text_color));
		v.setEnableDivider(false);
		v.setListener(this);
		this.settingItems.add(v);
		MaterialRippleLayout wrap = new MaterialRippleLayout(getContext());
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		wrap.addView(v, p);
		// each row gets a random width between 3/4 and the full screen width
		int min = ScreenUtils.screenWidth * 3 / 4;
		// On a 1080 px screen, min is 810 and nextInt(270) gives 0 to 269, so widths run from 810
		// to 1079 px.
		int width = min + new Random().nextInt(ScreenUtils.screenWidth - min);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(width, ResourceUtil.getDimen(R.dimen.funny_setting_item_height));
		main.addView(wrap, rowParams);
		return v;
	}

	private void addHotAppsRow(LinearLayout main){
		hotAppsView = new HotAppsView(getContext());
		hotAppsView.setAppRecListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		AppRecManager recManager = AppRecManager.getInstance();
		ArrayList<AppInfo> list = recManager.getApps(AppListType.AppsHot);
		hotAppsView.setupHotView(list);
		main.addView(hotAppsView, lp);
	}

	private void addDivider(LinearLayout main){
		View divider = new View(getContext());
		LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtil.getDimen(R.dimen.funny_group_divider));
		main.addView(divider, divParams);
	}

	/**
	 * Starts the strike 150 ms later on the main thread, for every row built so far.
	 */
	public void startItemAnimations(){
		ThreadUtil.postDelayed(ThreadUtil.MAIN, new Runnable() {
			@Override
			public void run() {
				for (StrikeThroughView item : settingItems){
					item.startStrike();
				}
			}
		}, 150);
	}

	/**
	 * Reloads both the banner and hot-apps lists from AppRecManager; start calls it before the
	 * animations.
	 */
	public void refreshAppData(){
		AppRecManager recManager = AppRecManager.getInstance();
		bannerView.setupBannerView(recManager.getApps(AppListType.AppsBanner));
		hotAppsView.setupHotView(recManager.getApps(AppListType.AppsHot));
	}

	public void start(){
		refreshAppData();
		startItemAnimations();
	}

	/** Stops the banner's paging that start set going. */
	public void stop(){
		bannerView.cancelAutoScroll();
	}

	@Override
	public void onSettingClicked(int from, int itemViewId, Object data) {
		// from is compared with the ids passed to addSettingItem; any other value does nothing.
		if (from == 1004) {
			PageManager.getInstance().sendMessage(MessageIds.MORE_APPS);
		} else if (from == 1003){
			PageManager.getInstance().sendMessage(MessageIds.FEEDBACK);
		} else if (from == 1000){
			PageManager.getInstance().sendMessage(MessageIds.START_FUNNY);
		} else if (from == 1001){
			PageManager.getInstance().sendMessage(MessageIds.SHOW_SETTINGS);
		} else if (from == 1006){
			PageManager.getInstance().sendMessage(MessageIds.STOP_FUNNY);
		} else if (from == 1007){
			FunnyUtils.showPopupWindow(getContext());
		}
	}

	@Override
	public void onAppClick(AppInfo info) {
		// Opens the app only for a non-null info with a non-empty package name, and only while app
		// recommendations are enabled.
		if (info != null && !StringUtils.isEmpty(info.packageName) && !FeatureFlags.isAppRecDisabled()){
			ActivityUtils.openApp(getContext(), info.packageName);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the banner reports scrolling, the panel does not intercept, so the gesture stays
		// with its children; otherwise the default RelativeLayout behaviour applies.
		boolean scrolling = false;
		if (bannerView != null){
			scrolling = bannerView.isScrolling();
		}
		if (!scrolling){
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

}

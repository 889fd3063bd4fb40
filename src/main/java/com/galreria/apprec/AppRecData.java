/*
 * Holds the built-in list of recommended apps. The list is built on the first getApps call and
 * kept in a static list, so every caller gets the same list object and sees any change another
 * caller makes to it. All 13 entries have source 0, so getAppName shows their resource title and
 * text in any locale. Each entry has clickAction 1, which makes the banner and the dialog open the
 * market page for its package name. Image paths are relative to the apprec folder.
 */
package com.galreria.apprec;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

import java.util.ArrayList;

public class AppRecData {
	private static boolean initialized = false;
	private static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	private static void loadDefaults() {
		// The flag is set before the list is filled, so the list is built at most once per
		// process.
		if (!initialized) {
			initialized = true;
			// The list is cleared so that a fill always starts from empty.
			apps.clear();
			AppInfo item;
			item = new AppInfo();
			// The first three entries use type 0 and the other ten use type 2.
			item.type = 0;
			item.source = 0;
			item.packageName = "com.galreria.photoshow";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_photoshow_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_photoshow);
			// Only these first three entries have a bannerPath; the type 2 entries set an icon
			// path only.
			item.iconPath= "apprec/photoshow.png";
			item.bannerPath = "apprec/photoshow_banner.jpg";
			// A location of 3 sets both the icon bit (1) and the banner bit (2), matching
			// AppConfigParser.parseLocation.
			item.location = 3;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 0;
			item.source = 0;
			item.packageName = "com.galreria.photofilter";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_photofilter_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_photofilter);
			item.iconPath= "apprec/photofilter_icon.png";
			item.bannerPath = "apprec/photofilter_banner.jpg";
			item.location = 3;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 0;
			item.source = 0;
			item.packageName = "com.galreria.eyescare";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_eyescare_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_eyescare);
			item.iconPath= "apprec/eyescare.png";
			item.bannerPath = "apprec/eyescare_banner.jpg";
			item.location = 3;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.lizard";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_lizard_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_lizard);
			item.iconPath= "apprec/funny_lizard_icon.png";
			// A location of 5 sets bits 1 and 4. The next entries alternate between 5 and 1, which
			// is the icon bit alone.
			item.location = 5;
			apps.add(item);

			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.scorpion";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_scorpion_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_scorpion);
			item.iconPath= "apprec/funny_scorpion_icon.png";
			item.location = 1;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.ladybug";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_ladybug_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_ladybug);
			item.iconPath= "apprec/funny_ladybug_icon.png";
			item.location = 5;
			apps.add(item);

			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.spider";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_spider_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_spider);
			item.iconPath= "apprec/funny_spider_icon.png";
			item.location = 5;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.firescreen";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_firescreen_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_firescreen);
			item.iconPath= "apprec/funny_firescreen_icon.png";
			item.location = 5;
			apps.add(item);

			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.mouse";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_mouse_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_mouse);
			item.iconPath= "apprec/funny_mouse_icon.png";
			item.location = 1;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.snail";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_snail_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_snail);
			item.iconPath= "apprec/funny_snail_icon.png";
			item.location = 1;
			apps.add(item);

			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.cockroach";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_cockroach_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_cockroach);
			item.iconPath= "apprec/funny_cockroach_icon.png";
			item.location = 1;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.fly";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_fly_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_fly);
			item.iconPath= "apprec/funny_fly_icon.png";
			item.location = 1;
			apps.add(item);
			
			item = new AppInfo();
			item.type = 2;
			item.source = 0;
			item.packageName = "com.galreria.funny.fakemoney";
			item.clickAction = 1;
			item.title = ResourceUtil.getString(R.string.app_recommend_funny_fake_money_title);
			item.text = ResourceUtil.getString(R.string.app_recommend_funny_fake_money);
			item.iconPath= "apprec/funny_fakemoney_icon.png";
			item.location = 1;
			apps.add(item);
		}
	}
	/**
	 * Fills the list on first use and returns the shared static list, not a copy.
	 */
	public static ArrayList<AppInfo> getApps() {
		loadDefaults();
		return apps;
	}
}

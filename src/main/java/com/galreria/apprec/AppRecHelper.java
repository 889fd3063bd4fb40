/*
 * Static helpers shared by the recommendation views. They open the more-apps dialog, pick the
 * display text for an entry by source and device language, map download paths to files in the
 * cache folder, and send stats events.
 */
package com.galreria.apprec;

import android.content.Context;
import android.util.Log;

import com.galreria.stats.StatsUtil;
import com.galreria.util.StringUtils;
import com.galreria.util.ThreadUtil;
import com.galreria.util.io.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AppRecHelper {
	public static void showMoreApps(Context context) {
		ArrayList< AppInfo> items = AppRecManager.getInstance().getApps(AppListType.All);
		// The dialog is shown only when there is at least one app to list.
		if (items.size() > 0) {
			MoreAppsDialog dlg = new MoreAppsDialog(context);
			dlg.setItems(items);
			dlg.show();
		}
	}
	// get the app name by language and source
	public static String getAppName(Context context, AppInfo info, boolean isTitle) {
		String language = context.getResources().getConfiguration().locale.getLanguage();
		// Built-in entries (source 0) always use title and text. Other entries use titleCn and
		// textCn when the device language is "zh". For example, a source 1 entry on a zh device
		// with isTitle false returns textCn.
		if (info.source == 0) {
			return isTitle ? info.title : info.text;
		} else {
			if (language != null && language.equals(Locale.CHINESE.getLanguage())) {
				return isTitle ? info.titleCn : info.textCn;
			} else {
				return isTitle ? info.title : info.text;
			}
		}
	}
	/**
	 * Maps a download path to a file in the cache directory by its last segment. For example,
	 * "img/icon.png" and "icon.png" become getCacheDir() + separator + "icon.png". Null or empty
	 * input, or a path ending in a slash, returns null.
	 */
	public static String getIconPath(String path) {
		String name = null;
		if (!StringUtils.isEmpty(path)) {
			int idx = path.lastIndexOf("/");
			// With no slash, idx is -1 and the whole path is used as the name. A trailing slash
			// makes idx + 1 equal the length, so the name stays null.
			if (idx + 1 < path.length()) {
				name = getCacheDir() + File.separator + path.substring(idx + 1);
			}
		}
		return name;
	}
	public static String getCacheDir() {
		// The folder name is appended straight to the sdcard path, with no separator added here.
		return StorageUtils.getSdcardDir() + ".galreriaAppsRec";
	}
	public static void reportParseError(Context context) {
		// The event is posted to the main thread, so this can be called from background parsing or
		// download work.
		ThreadUtil.post(ThreadUtil.MAIN, new Runnable() {

			@Override
			public void run() {
				StatsUtil.onEvent("errParseCfg");
			}
			
		});
	}
	public static void reportPicError(Context context) {
		ThreadUtil.post(ThreadUtil.MAIN, new Runnable() {

			@Override
			public void run() {
				StatsUtil.onEvent("errGetPic");
			}
			
		});
	}
	public static void reportDecodeError(Context context) {
		ThreadUtil.post(ThreadUtil.MAIN, new Runnable() {

			@Override
			public void run() {
				StatsUtil.onEvent("errDecPic");
			}
			
		});
	}
	public static void reportClick(String name) {
		// This runs on the caller's thread and records the package name under the "appRec" key of
		// an "appRec" event.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appRec", name);
		StatsUtil.onEvent("appRec", map);
	}
	public static void logInfo(String msg) {
		Log.i("AppRecHelper", msg);
	}
}

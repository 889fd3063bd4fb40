package com.galreria.apprec;

import android.content.Context;

import java.util.ArrayList;

/**
 * Hands out the recommended apps by list type.
 */
public class AppRecManager {
    private static AppRecManager instance;
    /** The built-in list needs no context; the data reads its texts through ResourceUtil. */
    public static void init(Context context) {
        instance = new AppRecManager();
    }

    public static void release() {
        instance = null;
    }

    public static AppRecManager getInstance() {
        return instance;
    }

    /** A new list, so callers may change it. */
    public ArrayList<AppInfo> getApps(AppListType type) {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        for (AppInfo info : AppRecData.getApps()) {
            if (type == AppListType.All
                    || (type == AppListType.AppsBanner && (info.location & 2) != 0)
                    || (type == AppListType.AppsHot && (info.location & 4) != 0)) {
                list.add(info);
            }
        }
        return list;
    }
}

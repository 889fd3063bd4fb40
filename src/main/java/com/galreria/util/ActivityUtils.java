/*
 * Static helpers for list and scroll styling, for opening apps or their market pages, and for
 * saving a bitmap. openApp and sendFeedback fall back on openMarket, which catches any start
 * failure and only prints it, so no startActivity failure propagates from these launch helpers.
 */
package com.galreria.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.galreria.util.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityUtils {

    public static void applyScrollStyle(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setFadingEdgeLength(0);
    }

    public static void setupListView(ListView listView) {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

    /** Opens the installed app, or its market page when it is not installed. */
    public static void openApp(Context context, String packageName) {
        // A null launch intent means the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openMarket(context, packageName);
            return;
        }
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure to start the app also falls back to its market page.
            openMarket(context, packageName);
        }
    }

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Feedback is a rating on this app's market page. */
    public static void sendFeedback(Context context) {
        openMarket(context, context.getPackageName());
    }

    /** Saves the bitmap as a PNG in the app's cache folder; returns its path, or null. */
    public static String saveBitmap(Bitmap bitmap) {
        Context context = ResourceUtil.getContext();
        // The external cache can be null when that storage is unavailable, so the internal cache
        // is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The millisecond timestamp gives each save its own name unless two saves happen in the
        // same millisecond.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is ignored for PNG. A false return skips the path and falls through to null.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a failed open, where out is
            // still null.
            IoUtils.closeQuietly(out);
        }
        return null;
    }
}

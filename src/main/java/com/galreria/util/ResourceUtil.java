/*
 * Holds one application context, set by init, and reads strings, colors, dimensions, drawables and
 * booleans from its resources. Every getter except getContext dereferences the stored context, so
 * init must run before any of them.
 */
package com.galreria.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads the app's resources through the context the activity gives at start.
 */
public class ResourceUtil {
    private static Context context;

    public static void init(Context ctx) {
        // Storing the application context instead of the one passed in keeps this static field
        // from holding on to an activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static int getColor(int id) {
        return context.getResources().getColor(id);
    }

    /** The dimension in whole pixels. */
    public static int getDimension(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getDimen(int id) {
        return getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    public static boolean getBoolean(int id) {
        return context.getResources().getBoolean(id);
    }
}

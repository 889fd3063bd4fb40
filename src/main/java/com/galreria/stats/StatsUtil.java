package com.galreria.stats;

import android.util.Log;

import java.util.Map;

/**
 * The app's usage events, written to the log.
 */
public class StatsUtil {
    private static final String TAG = "Stats";

    public static void onEvent(String event) {
        Log.i(TAG, event);
    }

    public static void onEvent(String event, Map<String, String> values) {
        Log.i(TAG, event + " " + values);
    }
}

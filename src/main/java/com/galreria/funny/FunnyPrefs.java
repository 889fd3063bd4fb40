/*
 * Reads and writes the app's settings through static methods over a single private
 * SharedPreferences file named "funny", opened again on every call with nothing cached. The stored
 * values are a guide-shown flag, the display delay time, the checked delay radio value, a custom
 * delay time, the item color type and the item count. Each setter writes one key and commits it
 * immediately.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.SharedPreferences;

public class FunnyPrefs {

    public static boolean isGuideShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        // Returns false until setGuideShown(true) has been committed.
        return sp.getBoolean("funny_guide", false);
    }

    public static void setGuideShown(Context context, boolean show) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        // commit writes synchronously, so a getter called right afterwards sees the new value; its
        // boolean success result is ignored here and in every setter below.
        sp.edit().putBoolean("funny_guide", show).commit();
    }

    public static int getShowDelayTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        // The default of 1 equals the value of the first entry in the settings page's delay group.
        return sp.getInt("funny_show_delay_time", 1);
    }

    public static void setShowDelayTime(Context context, int time) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        sp.edit().putInt("funny_show_delay_time", time).commit();
    }

    public static int getShowDelayRadio(Context context) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        // Holds the checked entry's value, not its position. Integer.MAX_VALUE means the custom
        // entry was checked.
        return sp.getInt("funny_show_delay_radio", 1);
    }

    public static void setShowDelayRadio(Context context, int checkedId) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        sp.edit().putInt("funny_show_delay_radio", checkedId).commit();
    }

    public static int getShowDelayCustomTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        // Stores a time in seconds. The settings page writes 0 here when a fixed delay is chosen
        // and raises anything below 1 to 1 before opening its dialog.
        return sp.getInt("funny_show_delay_customtime", 1);
    }

    public static void setShowDelayCustomTime(Context context, int time) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        sp.edit().putInt("funny_show_delay_customtime", time).commit();
    }

    public static int getShowItemType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        // The default of 1 is the value of the first entry in the settings page's color group.
        return sp.getInt("funny_show_item_type", 1);
    }

    public static void setShowItemType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        sp.edit().putInt("funny_show_item_type", type).commit();
    }

    public static int getShowItemNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        // The default of 10 matches one of the item count values offered on the settings page (6,
        // 10, 16 and 20).
        return sp.getInt("funny_show_item_num", 10);
    }

    public static void setShowItemNum(Context context, int num) {
        SharedPreferences sp = context.getSharedPreferences("funny", Context.MODE_PRIVATE);
        sp.edit().putInt("funny_show_item_num", num).commit();
    }

}

package com.galreria.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Whether the app may draw over other apps, and what keeps the user from granting it.
 */
public class DeviceStateUtils {
    /** Makers whose phones grant the overlay in their own security app, not in app details. */
    private static final String[] POPUP_VENDORS = {"xiaomi", "huawei", "oppo", "vivo", "meizu"};
    /** System properties that name a ROM with its own overlay manager. */
    private static final String[] POPUP_ROM_PROPERTIES = {"ro.miui.ui.version.name", "ro.build.version.emui"};

    public static boolean needsPopupPermission(Context context) {
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context);
    }

    /** Low-RAM devices do not let apps draw over others at all. */
    public static boolean hasSystemPopupBlock() {
        ActivityManager am = (ActivityManager) ResourceUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean hasVendorPopupBlock() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String vendor : POPUP_VENDORS) {
            if (maker.contains(vendor)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasRomPopupBlock() {
        for (String property : POPUP_ROM_PROPERTIES) {
            if (StringUtils.isNotEmpty(getSystemProperty(property))) {
                return true;
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}

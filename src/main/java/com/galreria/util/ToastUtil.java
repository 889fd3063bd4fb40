/*
 * Shows a short toast for a string resource, using ResourceUtil's stored context.
 */
package com.galreria.util;

import android.widget.Toast;

public class ToastUtil {
    public static void show(int resId) {
        Toast.makeText(ResourceUtil.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}

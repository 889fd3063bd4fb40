package com.evlara.customize.core.util;

import android.view.View;

public class IdGenerator {
    /** A view id that no other view in the app uses. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}

package com.galreria.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-size layer that windows are attached to and detached from.
 */
public class WindowLayer extends FrameLayout {

    public WindowLayer(Context context) {
        super(context);
    }

    public void attach(View window) {
        addView(window, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void detach(View window) {
        removeView(window);
    }
}

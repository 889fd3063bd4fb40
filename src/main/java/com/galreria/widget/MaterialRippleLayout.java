package com.galreria.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.FrameLayout;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

/**
 * Wraps a row and draws a ripple over it while the row is pressed.
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context) {
        super(context);
        setForeground(new RippleDrawable(ColorStateList.valueOf(ResourceUtil.getColor(R.color.ripple_color)),
                null, new ColorDrawable(Color.WHITE)));
        // The wrapped row takes the touch; its pressed state shows here.
        setAddStatesFromChildren(true);
    }
}

package com.galreria.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An icon in the title bar; its id tells the window which action was tapped.
 */
public class TitleBarActionItem extends ImageView {
    private int itemId;

    public TitleBarActionItem(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }
}

package com.galreria.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image button that turns half transparent while pressed.
 */
public class AlphaImageView extends ImageView {

    public AlphaImageView(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.5f : 1f);
    }
}

/*
 * Adds a title line above the inherited radio items and gives the group the same horizontal
 * padding as a settings row.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

/**
 * A radio group under a title.
 */
public class TitledRadioGroup extends RadioGroupView {
    private final TextView titleView;

    public TitledRadioGroup(Context context, String[] labels, int[] values, int layoutMode) {
        super(context, labels, values, layoutMode);
        int padding = ResourceUtil.getDimension(R.dimen.setting_item_padding);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(ResourceUtil.getColor(R.color.radio_text_color));
        // Index 0 places the title before the items container that the superclass added first, so
        // the title shows on top in the vertical layout.
        addView(titleView, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}

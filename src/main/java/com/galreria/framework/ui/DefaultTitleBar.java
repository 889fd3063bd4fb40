/*
 * Builds a horizontal bar with a single-line title that takes all spare width, followed by square
 * action icons. The click handler of each icon forwards that icon's id to the owning
 * DefaultWindow's onTitleBarActionItemClick.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.DefaultWindow;
import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

import java.util.ArrayList;

/**
 * The page's title with its action items on the right; a tapped item goes to the window.
 */
public class DefaultTitleBar extends LinearLayout {
    private final DefaultWindow window;
    private final TextView titleView;

    public DefaultTitleBar(Context context, DefaultWindow window) {
        super(context);
        this.window = window;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ResourceUtil.getColor(R.color.titlebar_bg_color));
        int padding = ResourceUtil.getDimension(R.dimen.titlebar_padding);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(ResourceUtil.getColor(R.color.titlebar_text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension(R.dimen.titlebar_text_size));
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the title fill whatever space the icons leave, which keeps
        // the icons against the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setActionItems(ArrayList<TitleBarActionItem> items) {
        // Each icon is a square as tall as the bar's height dimension. Items are appended after
        // any that an earlier call added.
        int size = ResourceUtil.getDimension(R.dimen.titlebar_height);
        for (final TitleBarActionItem item : items) {
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read at click time, so a later setItemId on the item still takes
                    // effect.
                    window.onTitleBarActionItemClick(item.getItemId());
                }
            });
            addView(item, new LayoutParams(size, size));
        }
    }
}

/*
 * A vertical row shows a title and, when one is given, a summary below it, and it draws its own
 * bottom divider after its children in dispatchDraw. The row itself is the click target. Its click
 * handler reads the listener at tap time and passes itemId, type and a null argument, so a row
 * without a listener ignores taps.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

/**
 * A tappable settings row: a title, an optional summary and a divider at the bottom. A tap calls
 * the listener with the row's item id and type.
 */
public class SettingItem extends LinearLayout {

    public interface ItemListener {
        void onItemClick(int itemId, int type, Object arg);
    }

    private final int itemId;
    private final int type;
    private final TextView titleView;
    private final Paint dividerPaint = new Paint();
    private boolean dividerEnabled = true;
    private ItemListener listener;

    public SettingItem(Context context, int itemId, int type, String title, String summary) {
        super(context);
        this.itemId = itemId;
        this.type = type;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResourceUtil.getDimension(R.dimen.setting_item_padding);
        setPadding(padding, 0, padding, 0);
        dividerPaint.setColor(ResourceUtil.getColor(R.color.divider_color));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension(R.dimen.setting_item_text_size));
        titleView.setText(title);
        addView(titleView);
        // A null summary adds no second line, so the row holds only the title.
        if (summary != null) {
            TextView summaryView = new TextView(context);
            summaryView.setText(summary);
            addView(summaryView);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The third argument is always null from this view.
                    listener.onItemClick(SettingItem.this.itemId, SettingItem.this.type, null);
                }
            }
        });
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setTitleTextSize(int px) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setEnableDivider(boolean enable) {
        dividerEnabled = enable;
        // invalidate makes the next draw pick up the change; without it the old divider would stay
        // until something else triggers a redraw.
        invalidate();
    }

    /** The last row of a group has no divider below it. */
    public void setAsLast() {
        setEnableDivider(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the divider over any child that reaches the bottom edge.
        super.dispatchDraw(canvas);
        if (dividerEnabled) {
            // The divider covers the last h pixels of the row: for a 120 px row with h of 2, it
            // spans y 118 to 120. Vertical padding is 0, so this is the row's true bottom.
            int h = ResourceUtil.getDimension(R.dimen.divider_height);
            canvas.drawRect(0, getHeight() - h, getWidth(), getHeight(), dividerPaint);
        }
    }
}

/*
 * Lays out apps as a grid inside a vertical LinearLayout. Each app becomes a cell with its icon
 * and name, and the cells fill rows of four that split the width evenly. setupHotView rebuilds the
 * grid from scratch on each call. A tap on a cell reports the click, then goes to the listener if
 * one is set; without one, only apps whose clickAction is 1 open their market page.
 */
package com.galreria.apprec;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.ActivityUtils;
import com.galreria.util.BitmapUtil;
import com.galreria.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Apps as icons with their names, four to a row. A tap goes to the listener, or opens the market
 * page without one.
 */
public class HotAppsView extends LinearLayout {
    private static final int COLUMNS = 4;
    private AppRecListener listener;

    public HotAppsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAppRecListener(AppRecListener listener) {
        this.listener = listener;
    }

    public void setupHotView(ArrayList<AppInfo> items) {
        // Clears the previous rows, so calling again replaces the grid rather than adding to it.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at each index divisible by four, so items 0 to 3 share the first
            // row and 4 to 7 the second.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // A width of 0 with weight 1 gives each of the four cells a quarter of the row.
            row.addView(createCell(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Empty cells keep the last row's icons in their columns.
        for (int i = items.size(); i % COLUMNS != 0; i++) {
            // With 6 apps, i runs over 6 and 7 and adds two blank cells, so the last row still has
            // four weights. With 8 apps or none the loop adds nothing, since 8 and 0 are divisible
            // by four.
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }

    private View createCell(final AppInfo info) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ResourceUtil.getDimen(R.dimen.apprecommend_content_marginBottom);
        cell.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(getContext());
        Bitmap bitmap = BitmapUtil.decode(info.iconPath);
        icon.setImageBitmap(bitmap);
        int size = ResourceUtil.getDimen(R.dimen.hot_app_icon_size);
        cell.addView(icon, new LayoutParams(size, size));
        TextView name = new TextView(getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_textsize));
        name.setTextColor(ResourceUtil.getColor(R.color.share_list_item_text_color));
        name.setGravity(Gravity.CENTER);
        name.setText(AppRecHelper.getAppName(getContext(), info, true));
        cell.addView(name);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported first, whether the listener or the market handles it, or
                // neither does.
                AppRecHelper.reportClick(info.packageName);
                if (listener != null) {
                    listener.onAppClick(info);
                } else if (info.clickAction == 1) {
                    ActivityUtils.openMarket(getContext(), info.packageName);
                }
            }
        });
        return cell;
    }
}

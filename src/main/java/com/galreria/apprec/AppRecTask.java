/*
 * Opens the recommendation page: a titled window whose content is a scroll view holding an icon
 * grid of every recommended app. AppRecManager.init must have run first, since the constructor
 * takes the list from its instance.
 */
package com.galreria.apprec;

import android.content.Context;
import android.widget.ScrollView;

import com.galreria.framework.DefaultWindow;
import com.galreria.framework.R;
import com.galreria.framework.WindowCallbacks;
import com.galreria.util.ActivityUtils;
import com.galreria.util.ResourceUtil;

/**
 * The recommendation page: every recommended app; a tap opens its market page.
 */
public class AppRecTask extends DefaultWindow {

    public AppRecTask(Context context, WindowCallbacks controller) {
        super(context, controller);
        setTitle(ResourceUtil.getString(R.string.more_apps));
        ScrollView scrollView = new ScrollView(context);
        ActivityUtils.applyScrollStyle(scrollView);
        HotAppsView appsView = new HotAppsView(context);
        // No listener is set on the grid, so a tap opens the market page only for apps whose
        // clickAction is 1.
        appsView.setupHotView(AppRecManager.getInstance().getApps(AppListType.All));
        scrollView.addView(appsView);
        getBaseLayer().addView(scrollView, getContentLPForBaseLayer());
    }
}

/*
 * Makes a page window whose base layer holds a title bar at the top. Subclasses add their content
 * with getContentLPForBaseLayer, so it starts below the bar. The bar's height and that top margin
 * read the same titlebar_height dimension, which keeps the content from sliding under the bar.
 */
package com.galreria.framework;

import android.content.Context;
import android.widget.FrameLayout;

import com.galreria.framework.ui.DefaultTitleBar;
import com.galreria.util.ResourceUtil;

/**
 * A page: a title bar over the content, on the window background.
 */
public class DefaultWindow extends BaseWindow implements ChangeObserver {
    private final DefaultTitleBar titleBar;

    public DefaultWindow(Context context, WindowCallbacks parent) {
        this(context, parent, false);
    }

    public DefaultWindow(Context context, WindowCallbacks parent, boolean isRoot) {
        super(context, parent, LayerMode.ONLY_USE_BASE_LAYER, isRoot);
        setBackgroundColor(ResourceUtil.getColor(R.color.defaultwindow_bg_color));
        titleBar = new DefaultTitleBar(context, this);
        getBaseLayer().addView(titleBar, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ResourceUtil.getDimension(R.dimen.titlebar_height)));
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public DefaultTitleBar getTitleBar() {
        return titleBar;
    }

    /** Fills the base layer below the title bar. */
    public FrameLayout.LayoutParams getContentLPForBaseLayer() {
        // getBaseLayerLP builds new params on each call, so setting the margin leaves the base
        // layer's own params unchanged.
        FrameLayout.LayoutParams lp = getBaseLayerLP();
        lp.topMargin = ResourceUtil.getDimension(R.dimen.titlebar_height);
        return lp;
    }

    /**
     * Does nothing unless a subclass overrides it to act on title bar items.
     */
    public void onTitleBarActionItemClick(int actionId) {
    }

    /**
     * Events arrive here through ChangeObserver's default onEvent; nothing happens unless a
     * subclass overrides it.
     */
    @Override
    public void onChange(ChangeEvent change) {
    }
}

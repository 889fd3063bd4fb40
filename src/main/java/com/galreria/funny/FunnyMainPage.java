/*
 * Builds the app's main window: a title from app_name, a vertical container holding one
 * SettingsPanel, and a title bar with a single share action that sends MSG_SHARE through
 * PageManager. The window subscribes to the Dispatcher for EVENT_START and EVENT_STOP and turns
 * them into SettingsPanel start and stop calls. The subscription ends only when the window is
 * removed from the WindowStack.
 */
package com.galreria.funny;

import android.content.Context;
import android.widget.LinearLayout;

import com.galreria.framework.ChangeEvent;
import com.galreria.framework.DefaultWindow;
import com.galreria.framework.Dispatcher;
import com.galreria.framework.PageManager;
import com.galreria.framework.WindowCallbacks;
import com.galreria.framework.WindowStack;
import com.galreria.framework.adapter.ActionIds;
import com.galreria.framework.adapter.ActionItemIds;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.framework.ui.DefaultTitleBar;
import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.funny.ant.R;
import com.galreria.util.ResourceUtil;

import java.util.ArrayList;

public class FunnyMainPage extends DefaultWindow {

    private SettingsPanel settingsPanel;

    public FunnyMainPage(Context context, WindowCallbacks parent) {
        super(context, parent, true);
        setEnableSwipeGesture(false);
        // initViews assigns settingsPanel, and onChange dereferences it. Building the views before
        // the registrations below means the panel exists before any event can arrive.
        initViews();
        initTitleBar();

        // Registration lasts for the window's lifetime. The matching unregister calls are in
        // onWindowStateChange for STATE_REMOVED, and both lists must change together.
        Dispatcher.getInstance().register(this, ActionIds.EVENT_START);
        Dispatcher.getInstance().register(this, ActionIds.EVENT_STOP);
    }

    private void initViews() {
        setTitle(ResourceUtil.getString(R.string.app_name));

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(ResourceUtil.getColor(R.color.defaultwindow_bg_color));

        // The container fills the base layer's content area, and the settings panel is stacked
        // inside it at full width.
        getBaseLayer().addView(container, getContentLPForBaseLayer());

        addSettingsPanel(container);
    }

    private void initTitleBar() {
        ArrayList<TitleBarActionItem> actionItems = new ArrayList<>(2);
        TitleBarActionItem item = new TitleBarActionItem(getContext());
        item.setDrawable(ResourceUtil.getDrawable(R.drawable.share_icon_white));
        // This id is the one onTitleBarActionItemClick checks, so the two must match or the share
        // tap is ignored.
        item.setItemId(ActionItemIds.DEFAULT_SHARE_ID);
        actionItems.add(item);

        DefaultTitleBar titleBar = getTitleBar();
        titleBar.setActionItems(actionItems);
    }

    private void addSettingsPanel(LinearLayout container) {
        settingsPanel = new SettingsPanel(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(settingsPanel, lp);
    }

    @Override
    public void onTitleBarActionItemClick(int actionId) {
        if (actionId == ActionItemIds.DEFAULT_SHARE_ID) {
            // The share itself is handled wherever PageManager routes MSG_SHARE; this window only
            // forwards the tap.
            PageManager.getInstance().sendMessage(MessageIds.MSG_SHARE);
        }
    }

    private void startListRefresh() {
        settingsPanel.start();
    }

    private void stopListRefresh() {
        settingsPanel.stop();
    }

    @Override
    public void onChange(ChangeEvent change) {
        // Only these two ids are registered in the constructor; any other id falls through without
        // effect.
        if (change.id == ActionIds.EVENT_START) {
            startListRefresh();
        } else if (change.id == ActionIds.EVENT_STOP) {
            stopListRefresh();
        }
    }

    @Override
    protected void onWindowStateChange(int reason) {
        super.onWindowStateChange(reason);
        // Other state changes keep the subscription, so a window that is hidden but still in the
        // stack keeps starting and stopping its panel.
        if (reason == WindowStack.STATE_REMOVED) {
            Dispatcher.getInstance().unregister(this, ActionIds.EVENT_START);
            Dispatcher.getInstance().unregister(this, ActionIds.EVENT_STOP);
        }
    }
}

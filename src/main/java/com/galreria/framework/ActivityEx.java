/*
 * Hosts the framework. onCreate registers the activity in ActivityStack, sets up ResourceUtil and
 * the screen width, and puts the window stack under the splash layer as its content. Controllers
 * read these two layers and the message handler from the activity on top of ActivityStack, so they
 * must be built after onCreate. Lifecycle changes go out as Dispatcher events, and onDestroy
 * removes the windows and clears the Dispatcher and PageManager.
 */
package com.galreria.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.galreria.framework.adapter.ActionIds;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.util.ResourceUtil;
import com.galreria.util.ScreenUtils;

/**
 * The activity the framework runs in: its content is the window stack with the splash layer above
 * it, and its lifecycle is sent through the Dispatcher.
 */
public class ActivityEx extends Activity {
    /**
     * Package-private so that BaseController can take them straight from the activity.
     */
    WindowStack windowStack;
    WindowLayer splashLayer;
    /** Acts on messages that leave the controllers: SHARE with an Intent starts the chooser. */
    final Handler messageSender = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MessageIds.SHARE && msg.obj instanceof Intent) {
                startActivity(Intent.createChooser((Intent) msg.obj, getString(R.string.share_chooser)));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed first, so this activity is on top of ActivityStack before anything looks it up.
        ActivityStack.getInstance().push(this);
        ResourceUtil.init(this);
        ScreenUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout content = new FrameLayout(this);
        windowStack = new WindowStack(this);
        splashLayer = new WindowLayer(this);
        content.addView(windowStack);
        // Added after the window stack, so the splash layer is drawn above every window.
        content.addView(splashLayer);
        setContentView(content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Dispatcher.getInstance().dispatch(ActionIds.EVENT_START, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the event goes out, so listeners that call isForeground see the
        // new value.
        ActivityStack.getInstance().setForeground(true);
        Dispatcher.getInstance().dispatch(ActionIds.FOREGROUND_CHANGED, Boolean.TRUE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStack.getInstance().setForeground(false);
        Dispatcher.getInstance().dispatch(ActionIds.FOREGROUND_CHANGED, Boolean.FALSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Dispatcher.getInstance().dispatch(ActionIds.EVENT_STOP, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        windowStack.removeAllWindows();
        // Drops Dispatcher listeners for every id, so anything that registered during this
        // activity must register again.
        Dispatcher.getInstance().clear();
        PageManager.getInstance().clear();
        ActivityStack.getInstance().remove(this);
    }
}

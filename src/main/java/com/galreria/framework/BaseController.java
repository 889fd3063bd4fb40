package com.galreria.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A controller owns windows and handles the messages it registers for. It works on the activity
 * that ActivityStack holds when it is made.
 */
public abstract class BaseController implements WindowCallbacks, ChangeListener {
    protected Context context;
    protected ActivityStack activityStack;
    protected WindowStack windowStack;
    /** The layer above the window stack that the splash is attached to. */
    protected WindowLayer host;
    /** The activity side: it acts on messages that leave the controllers, such as a share. */
    protected Handler messageSender;
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseController.this.handleMessage(msg);
        }
    };

    public BaseController() {
        activityStack = ActivityStack.getInstance();
        ActivityEx activity = (ActivityEx) activityStack.getActivity();
        context = activity;
        windowStack = activity.windowStack;
        host = activity.splashLayer;
        messageSender = activity.messageSender;
    }

    protected void registerMessage(int id) {
        PageManager.getInstance().register(id, this);
    }

    public void handleMessage(Message msg) {
    }

    public Object handleMessageSync(Message msg) {
        return null;
    }

    public BaseWindow getCurrentWindow() {
        return windowStack.getTopWindow();
    }

    @Override
    public boolean onWindowBackPressed(BaseWindow window) {
        onWindowClose(window);
        return true;
    }

    @Override
    public void onWindowClose(BaseWindow window) {
        windowStack.popWindow(window);
    }

    @Override
    public void onEvent(ChangeEvent e) {
    }
}

package com.galreria.framework;

import android.content.Context;

import java.util.ArrayList;

/**
 * The activity's windows, the root first. Only the top window is visible. A popped window gets
 * state 4 (closed by the user), a removed one 13.
 */
public class WindowStack extends WindowLayer {
    public static final int STATE_CLOSED = 4;
    public static final int STATE_REMOVED = 13;

    private final ArrayList<BaseWindow> windows = new ArrayList<>();

    public WindowStack(Context context) {
        super(context);
    }

    /** Removes every window and makes this one the root. */
    public void setRootWindow(BaseWindow window) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i) != window) {
                remove(windows.get(i), STATE_REMOVED);
            }
        }
        windows.clear();
        pushWindow(window, false);
    }

    public void pushWindow(BaseWindow window, boolean animated) {
        if (window.getParent() == null) {
            attach(window);
        }
        if (!windows.isEmpty()) {
            getTopWindow().setVisibility(INVISIBLE);
        }
        windows.add(window);
        window.setVisibility(VISIBLE);
    }

    /** Pops the window unless it is the root. */
    public void popWindow(BaseWindow window) {
        if (windows.size() > 1 && windows.contains(window)) {
            windows.remove(window);
            remove(window, STATE_CLOSED);
            getTopWindow().setVisibility(VISIBLE);
        }
    }

    public void removeAllWindows() {
        for (int i = windows.size() - 1; i >= 0; i--) {
            remove(windows.get(i), STATE_REMOVED);
        }
        windows.clear();
    }

    private void remove(BaseWindow window, int reason) {
        detach(window);
        window.onWindowStateChange(reason);
    }

    public BaseWindow getTopWindow() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public BaseWindow getRootWindow() {
        return windows.isEmpty() ? null : windows.get(0);
    }
}

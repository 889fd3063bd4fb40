package com.galreria.framework;

/**
 * What a window asks of the controller that owns it.
 */
public interface WindowCallbacks {
    /** Back was pressed while the window was current; true when it was handled. */
    boolean onWindowBackPressed(BaseWindow window);

    void onWindowClose(BaseWindow window);
}

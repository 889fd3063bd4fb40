/*
 * A single, eagerly created instance hands each posted notification straight to the Dispatcher
 * singleton, with no queue of its own.
 */
package com.galreria.framework;

/**
 * Posts notifications on the Dispatcher.
 */
public class NotificationCenter {
    private static final NotificationCenter instance = new NotificationCenter();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public void post(Notification notification) {
        Dispatcher.getInstance().dispatch(notification);
    }
}

package com.galreria.framework;

/**
 * An event posted through the NotificationCenter, which is the Dispatcher under another name.
 */
public class Notification extends ChangeEvent {

    private Notification(int id) {
        super(id, null);
    }

    public static Notification obtain(int id) {
        return new Notification(id);
    }
}

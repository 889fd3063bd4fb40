/*
 * Keeps the app's live activities in the order they were created, newest last, together with a
 * foreground flag. Only classes in this package can change them; ActivityEx pushes, removes and
 * sets the flag from its lifecycle. getActivity returns the newest one, or null when none is live.
 */
package com.galreria.framework;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's live activities, the newest on top, and whether the app is in the foreground.
 */
public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Not synchronized like getInstance; it changes only in activity lifecycle callbacks, which
     * run on the main thread.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();
    private boolean foreground;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    void push(Activity activity) {
        activities.add(activity);
    }

    void remove(Activity activity) {
        activities.remove(activity);
    }

    void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public Activity getActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isForeground() {
        return foreground;
    }
}

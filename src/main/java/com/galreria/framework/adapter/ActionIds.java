package com.galreria.framework.adapter;

/**
 * Event ids sent through the Dispatcher.
 */
public class ActionIds {
    public static final int EVENT_START = 1;
    public static final int EVENT_STOP = 2;
    /** data is Boolean.TRUE when the activity resumes, Boolean.FALSE when it pauses. */
    public static final int FOREGROUND_CHANGED = 3;
    public static final int CHECK_POPUP_GUIDE = 4;
}

package com.galreria.framework.adapter;

public class NotificationIds {
    /** The splash closed: the main controller checks whether to show the permission guide. */
    public static final int ACTION_SPLASH_CLOSED = ActionIds.CHECK_POPUP_GUIDE;
}

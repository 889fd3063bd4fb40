/*
 * Int constants naming the messages that PageManager routes by a message's what field.
 */
package com.galreria.framework.adapter;

/**
 * Message ids handled by the controllers through PageManager. A startup message and the page
 * message it stands for share one value.
 */
public class MessageIds {
    /**
     * Startup messages use the 100s and page messages the 200s, so a new id must not reuse a value
     * already listed here.
     */
    public static final int MSG_SHOW_SPLASH = 100;
    public static final int MSG_HIDE_SPLASH = 101;
    public static final int MSG_STARTUP_INIT = 102;

    public static final int SHOW_MAIN = 200;
    public static final int EXIT = 201;
    public static final int SHOW_APP_REC = 202;
    public static final int SHOW_MORE_APPS = 203;
    public static final int AD_SETTINGS = 204;
    public static final int FEEDBACK = 205;
    public static final int SHARE = 206;
    public static final int SHOW_SETTINGS = 207;
    public static final int START_FUNNY = 208;
    public static final int STOP_FUNNY = 209;

    /**
     * These aliases reuse page values. PageManager keeps one controller per id, so
     * MSG_STARTUP_READY and SHOW_MAIN, both 200, always reach the same controller, and changing
     * one value moves both.
     */
    public static final int MSG_STARTUP_READY = SHOW_MAIN;
    public static final int MSG_SECURITY_CHECK_FAILED = EXIT;
    public static final int MSG_STARTUP_DELAYED = SHOW_APP_REC;
    public static final int MORE_APPS = SHOW_MORE_APPS;
    public static final int MSG_OPEN_AD_SETTINGS = AD_SETTINGS;
    public static final int MSG_RATE_APP = FEEDBACK;
    public static final int MSG_SHARE = SHARE;
}

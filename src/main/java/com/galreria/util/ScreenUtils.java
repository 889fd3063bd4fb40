package com.galreria.util;

public class ScreenUtils {
    /** The screen width in pixels, set when the activity starts. */
    public static int screenWidth;
}

package com.galreria.framework;

/**
 * The app's security state. The check rests on the native library "appsecurity", which is not
 * part of this project: once its load failed, the check does not pass.
 */
public class SecurityChecker {
    private static final SecurityChecker instance = new SecurityChecker();
    private volatile boolean libraryLoadFailed;

    public static SecurityChecker getInstance() {
        return instance;
    }

    public void onLibraryLoadFailed() {
        libraryLoadFailed = true;
    }

    public boolean isPassed() {
        return !libraryLoadFailed;
    }
}

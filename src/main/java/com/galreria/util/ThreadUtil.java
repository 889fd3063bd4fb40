package com.galreria.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a thread by number: 1 the background thread, 2 the main thread. Background work
 * runs in order on one thread.
 */
public class ThreadUtil {
    public static final int BACKGROUND = 1;
    public static final int MAIN = 2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    public static void execute(Runnable work) {
        background.execute(work);
    }

    public static void post(int thread, Runnable work) {
        if (thread == MAIN) {
            mainHandler.post(work);
        } else {
            execute(work);
        }
    }

    public static void post(int thread, Runnable work, Runnable callback) {
        runWithCallback(thread, work, callback);
    }

    /** Runs work on the given thread, then callback on the main thread. */
    public static void runWithCallback(int thread, final Runnable work, final Runnable callback) {
        post(thread, new Runnable() {
            @Override
            public void run() {
                work.run();
                mainHandler.post(callback);
            }
        });
    }

    public static void postDelayed(final int thread, final Runnable work, long delayMs) {
        if (thread == MAIN) {
            mainHandler.postDelayed(work, delayMs);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    execute(work);
                }
            }, delayMs);
        }
    }

    /** Drops a main-thread post that has not run yet. */
    public static void removeCallbacks(Runnable work) {
        mainHandler.removeCallbacks(work);
    }
}

/*
 * Static helpers shared by the tests. launch runs FunnyActivity through Robolectric's lifecycle
 * after clearing an ad singleton; showMain then pushes the main page and returns the current
 * window. idle advances the paused main looper's clock, and drainBackground waits on ThreadUtil
 * before running what it posted back. findAll and findText walk a view tree depth first.
 */
package com.galreria.funny;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.ads.AdFrequencyManager;
import com.galreria.framework.PageManager;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.util.ThreadUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helpers: start the app as Android would, find views, run the loopers. */
final class Screens {

    /** FunnyActivity created, started and resumed, with the singletons of earlier tests gone. */
    static ActivityController<FunnyActivity> launch() {
        // Clearing the static instance keeps ad-frequency state from an earlier test from carrying
        // over; SettingsTest expects the settings ad to start uncapped.
        ReflectionHelpers.setStaticField(AdFrequencyManager.class, "instance", null);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(FunnyActivity.class).setup();
    }

    /** Behind the security check: what the ready step sends. */
    static FunnyMainPage showMain() {
        PageManager.getInstance().sendMessageSync(MessageIds.SHOW_MAIN);
        // The message is handled synchronously, and idle(0) then runs anything it posted before
        // the current window is read.
        idle(0);
        return (FunnyMainPage) MainController.getInstance().getCurrentWindow();
    }

    static void idle(long ms) {
        // idleFor moves the clock forward by ms and runs each task due by then; 0 runs only the
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the background thread's queued work, then runs what it posted back. */
    static void drainBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.execute(done::countDown);
        // await gives up after 10 s without throwing; its result is ignored, so the caller carries
        // on either way.
        done.await(10, TimeUnit.SECONDS);
        // Running the main looper afterwards delivers what the background work posted to it.
        idle(0);
    }

    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // The root itself counts when it matches, and the walk is pre-order, so get(0) is the
        // first match from the top.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    static TextView findText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            // contentEquals compares the characters of any CharSequence, spanned text included;
            // the first match wins, and null comes back when none match.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }
}

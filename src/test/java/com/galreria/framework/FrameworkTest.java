/*
 * Checks the framework's core contracts in Robolectric. Controllers register message ids and
 * receive sync and posted messages through PageManager, and AppStartup chains Steps that each run
 * in a main-looper post. WindowStack pushes and pops BaseWindows and reports state changes to
 * them, and RadioGroupView treats selection in code differently from taps. Each test appends to
 * the shared log list and compares the joined result, so what is asserted is the order of the
 * entries. setUp builds a fresh ActivityEx before each test and tearDown destroys it after, and
 * every Page is built on that activity.
 */
package com.galreria.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.galreria.framework.adapter.MessageIds;
import com.galreria.framework.ui.RadioGroupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The rules the app rests on: message routing, the startup chain, the window stack. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Page reads this through activity.get(), so no Page can be built before setUp has run.
     */
    private ActivityController<ActivityEx> activity;
    /**
     * Callbacks in the order they arrive. JUnit 4 creates a new test object for each method, so
     * each test starts with an empty list.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityEx.class).setup();
    }

    @After
    public void tearDown() {
        activity.destroy();
    }

    /**
     * Registers every id it is given and logs each delivery as sync or async with msg.what. Sync
     * calls answer "done", so a non-null result shows that a Recorder handled the message.
     */
    private class Recorder extends BaseController {
        Recorder(int... ids) {
            for (int id : ids) {
                registerMessage(id);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            log.add("async " + msg.what);
        }

        @Override
        public Object handleMessageSync(Message msg) {
            log.add("sync " + msg.what);
            return "done";
        }
    }

    /**
     * Logs its name and each state-change reason, so the stack test can read the order of
     * transitions from the log.
     */
    private class Page extends BaseWindow {
        final String name;

        Page(String name, WindowCallbacks callbacks) {
            // Built on the activity of the current test, so it shares the WindowStack that belongs
            // to that activity.
            super(activity.get(), callbacks, LayerMode.ONLY_USE_BASE_LAYER, false);
            this.name = name;
        }

        @Override
        protected void onWindowStateChange(int reason) {
            log.add(name + " " + reason);
        }
    }

    @Test
    public void messagesReachTheControllerOfTheirIdUnderEitherName() {
        new Recorder(MessageIds.SHOW_MAIN);
        new Recorder(MessageIds.SHARE);
        // One controller an id: the newer one takes SHARE over.
        new Recorder(MessageIds.SHARE);

        // The sync send returns the handler's value. "done" shows that the READY constant reached
        // one of the registered recorders, while INIT finds none and gives null.
        assertEquals("done", PageManager.getInstance().sendMessageSync(MessageIds.MSG_STARTUP_READY));
        assertNull(PageManager.getInstance().sendMessageSync(MessageIds.MSG_STARTUP_INIT));
        // sendMessage only posts the message, so the log still holds just the sync entry until the
        // looper is idled. A single async line then shows that only one of the two SHARE recorders
        // was called.
        PageManager.getInstance().sendMessage(MessageIds.MSG_SHARE);
        assertEquals("sync 200", String.join(",", log));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sync 200,async 206", String.join(",", log));
    }

    @Test
    public void startupRunsItsStepsInOrderOneAPostAndStopsAtAStepThatDoesNotFinish() {
        // The chain is step 1, then step 2, then step 3. Step 2 never calls finish, so step 3 must
        // never run.
        AppStartup startup = new AppStartup() {
            @Override
            public Step createSteps() {
                Step first = step(1, true);
                Step second = step(2, false);
                first.setNext(second);
                second.setNext(step(3, true));
                return first;
            }

            private Step step(final int id, final boolean finishes) {
                return new Step() {
                    @Override
                    public void execute() {
                        log.add("step " + id);
                        if (finishes) {
                            // Calling finish is what lets the chain move on; a step that returns
                            // without calling it leaves the chain stopped there.
                            finish(1, 0);
                        }
                    }

                    @Override
                    public int getId() {
                        return id;
                    }
                };
            }
        };
        // start does not run anything at once, so the log stays empty. Running exactly one looper
        // task logs only step 1, which shows that each step gets its own post.
        startup.start();
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("step 1", String.join(",", log));
        // Draining the looper runs step 2 and then stops, with no step 3 line, because step 2 did
        // not finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("step 1,step 2", String.join(",", log));
    }

    @Test
    public void windowsArePushedAndPoppedWithTheirStateReasons() {
        // A Recorder with no ids acts as the WindowCallbacks for both pages, and its
        // getCurrentWindow follows the stack.
        Recorder controller = new Recorder();
        WindowStack stack = activity.get().windowStack;
        Page root = new Page("root", controller);
        Page settings = new Page("settings", controller);
        stack.setRootWindow(root);
        stack.pushWindow(settings, true);
        assertSame(settings, controller.getCurrentWindow());

        // Back on the top window pops it. Back on the root leaves the root in place and does not
        // empty the stack.
        controller.onWindowBackPressed(settings);
        assertSame(root, controller.getCurrentWindow());
        controller.onWindowBackPressed(root);
        assertSame("the root stays", root, controller.getCurrentWindow());

        // The log holds only these three entries. The earlier push and pops logged nothing; the
        // second push logs settings, and replacing the root logs settings and root with a shared
        // reason, while the new root logs nothing. One child remains.
        stack.pushWindow(settings, true);
        stack.setRootWindow(new Page("main", controller));
        assertEquals("settings 4,settings 13,root 13", String.join(",", log));
        assertEquals(1, stack.getChildCount());
    }

    @Test
    public void aRadioGroupSelectedInCodeIsQuietWhileATapReportsAChangeThenTheClick() {
        // Labels map to ids by position, so a is 5 and b is 9.
        RadioGroupView group = new RadioGroupView(activity.get(), new String[] {"a", "b"}, new int[] {5, 9}, 0);
        group.setRadioGroupListener(new RadioGroupView.Listener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                log.add("changed " + checkedId);
            }

            @Override
            public void onItemClicked(int checkedId) {
                log.add("clicked " + checkedId);
            }
        });
        // Selection in code changes getCheckedId but fires neither listener method.
        group.setSelect(9);
        assertEquals(9, group.getCheckedId());
        assertTrue(log.isEmpty());
        List<RadioButton> buttons = new ArrayList<>();
        // The buttons sit in the group's first child, so they are collected from that row in order
        // to tap them.
        ViewGroup row = (ViewGroup) group.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            buttons.add((RadioButton) row.getChildAt(i));
        }
        // Tapping b, which is already checked, reports only a click. Tapping a reports the change
        // before the click, and both carry the new id 5.
        buttons.get(1).performClick();
        buttons.get(0).performClick();
        assertEquals("clicked 9,changed 5,clicked 5", String.join(",", log));
        assertTrue(buttons.get(0).isChecked());
        assertFalse(buttons.get(1).isChecked());
        assertEquals(5, group.getCheckedId());
    }
}

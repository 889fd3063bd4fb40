/*
 * Defines startup as a chain of four steps that createSteps links and returns from its head. The
 * order is a security check, an init message, a ready report, and a delayed follow-up. The
 * constructor first loads a native library and reports a load failure to the same SecurityChecker
 * singleton that the first step queries. StepIds gives each step a distinct id.
 */
package com.galreria.funny;

import android.os.Message;

import com.galreria.framework.AppStartup;
import com.galreria.framework.ChangeEvent;
import com.galreria.framework.ChangeObserver;
import com.galreria.framework.Dispatcher;
import com.galreria.framework.PageManager;
import com.galreria.framework.SecurityChecker;
import com.galreria.framework.adapter.ActionIds;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.ant.R;
import com.galreria.util.ThreadUtil;
import com.galreria.util.ToastUtil;

public class FunnyStartupTask extends AppStartup {

    public FunnyStartupTask() {
        try {
            // loadLibrary signals a missing library with UnsatisfiedLinkError, which is an Error
            // rather than an Exception, so the catch below takes Error. Startup continues after
            // the failure is reported.
            System.loadLibrary("appsecurity");
        } catch (Error error) {
            error.printStackTrace();
            SecurityChecker.getInstance().onLibraryLoadFailed();
        }
    }

    @Override
    public Step createSteps() {
        Step securityStep = new SecurityCheckStep();
        Step messageStep = new MessageStep();
        // The run order set by these links is security, then message, then report, then delayed.
        // It differs from the declaration order in StepIds; the ids play no part in ordering.
        securityStep.setNext(messageStep);
        Step reportStep = new ReportStep();
        messageStep.setNext(reportStep);
        reportStep.setNext(new DelayedStep());
        return securityStep;
    }

    private class SecurityCheckStep extends Step {

        @Override
        public void execute() {
            boolean valid = SecurityChecker.getInstance().isPassed();
            // finish is called only when the check passes. On failure the step shows a toast and
            // sends the failure message with sendMessageSync instead.
            if (valid) {
                finish(1, 0);
            } else {
                ToastUtil.show(R.string.security_check_failed);
                PageManager.getInstance().sendMessageSync(MessageIds.MSG_SECURITY_CHECK_FAILED);
            }
        }

        @Override
        public int getId() {
            return StepIds.STEP_SECURITY;
        }
    }

    private class ReportStep extends Step {

        @Override
        public void execute() {
            // Uses sendMessageSync, unlike MessageStep's sendMessage, and calls finish only after
            // that call returns.
            PageManager.getInstance().sendMessageSync(MessageIds.MSG_STARTUP_READY);
            finish(1, 0);
        }

        @Override
        public int getId() {
            return StepIds.STEP_REPORT;
        }
    }

    private class MessageStep extends Step {

        @Override
        public void execute() {
            // Message.obtain takes a Message from the platform's shared pool instead of allocating
            // a new one.
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_STARTUP_INIT;
            PageManager.getInstance().sendMessage(msg);
            finish(1, 0);
        }

        @Override
        public int getId() {
            return StepIds.STEP_MESSAGE;
        }
    }

    private class DelayedStep extends Step implements ChangeObserver {

        private Runnable task;

        /**
         * A start event is observed only while the task is pending: from execute until the task
         * runs or a start event removes it.
         */
        public DelayedStep() {
            task = new Runnable() {
                @Override
                public void run() {
                    Dispatcher.getInstance().unregister(DelayedStep.this, ActionIds.EVENT_START);
                    PageManager.getInstance().sendMessage(MessageIds.MSG_STARTUP_DELAYED);
                }
            };
        }

        @Override
        public void execute() {
            Dispatcher.getInstance().register(this, ActionIds.EVENT_START);
            // The task runs on the main thread after 4 seconds. finish is called right away, so
            // the chain does not wait for the delay.
            ThreadUtil.postDelayed(ThreadUtil.MAIN, task, 4000L);
            finish(1, 0);
        }

        @Override
        public int getId() {
            return StepIds.STEP_DELAYED;
        }

        @Override
        public void onChange(ChangeEvent change) {
            if (change.id == ActionIds.EVENT_START) {
                // An EVENT_START inside the 4-second window cancels the pending message. The task
                // also unregisters itself, so whichever path happens first ends the subscription.
                ThreadUtil.removeCallbacks(task);
                Dispatcher.getInstance().unregister(this, ActionIds.EVENT_START);
            }
        }
    }


    private static class StepIds {
        /**
         * Static fields initialise in textual order, so idCounter is 1000 before the ids are
         * assigned, giving 1001 through 1006 (STEP_DELAYED is 1004). Moving this line below them
         * would change every id.
         */
        private static int idCounter = 1000;

        public static final int STEP_SECURITY = nextId();
        public static final int STEP_REPORT = nextId();
        public static final int STEP_MESSAGE = nextId();
        public static final int STEP_DELAYED = nextId();
        public static final int STEP_FIFTH = nextId();
        public static final int STEP_SIXTH = nextId();

        private static final int nextId() {
            idCounter++;
            return idCounter;
        }
    }

}

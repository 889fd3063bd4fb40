package com.galreria.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a chain of steps one at a time, each posted to the main thread. A step goes on to the next
 * by calling finish; a step that does not finish ends the chain.
 */
public abstract class AppStartup {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Builds the chain and returns its head. */
    public abstract Step createSteps();

    public void start() {
        post(createSteps());
    }

    private void post(final Step step) {
        if (step != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    step.execute();
                }
            });
        }
    }

    public abstract class Step {
        private Step next;

        public abstract void execute();

        public abstract int getId();

        public void setNext(Step next) {
            this.next = next;
        }

        /** The step is done with the given result; the next one runs. */
        protected void finish(int result, int arg) {
            post(next);
        }
    }
}

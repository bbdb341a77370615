/*
 * Defers a listener callback as a Runnable whose int code picks the call.
 */
package common;

import tasks.CancelListener;
import tasks.TaskListener;

/**
 * Runs a listener callback on the listener's executor; code 12 tells a TaskListener's
 * CancelListener that the task was cancelled.
 */
public final class CallbackRunnable implements Runnable {
    public final int code;
    public final Object owner;

    public CallbackRunnable(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (code) {
            // The owner must be a TaskListener whose target is a CancelListener, or the casts
            // throw ClassCastException.
            case 12:
                ((CancelListener) ((TaskListener) owner).target).onCancel();
                // Any other code does nothing.
                return;
        }
    }
}

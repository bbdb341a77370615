/*
 * Adapts one kind of listener to task completion; the constructor picks mode 0 for cancel, 1 for
 * complete, 2 for failure, 3 for success and 4 for a continuation with a follow-up task.
 * onComplete filters on the task's state and checks under lock that a target is set. It then hands
 * a CallbackRunnable or DispatchRunnable to the executor, so the listener runs there. In mode 4
 * the outcome methods forward results to the follow-up task.
 */
package tasks;

import common.CallbackRunnable;
import common.DispatchRunnable;

import java.util.concurrent.Executor;

public final class TaskListener implements CompletionListener, SuccessListener, FailureListener, CancelListener {

    public final Executor executor;
    public final Object lock;

    /**
     * Its type depends on mode; only mode 4 stores a Task here, and onCancel, onFailure and
     * onSuccess cast it to Task, which throws ClassCastException in any other mode.
     */
    public final Object target;
    // Selects which kind of listener or task the target holds.
    public final int mode;

    public TaskListener(DirectExecutor executor, CancelListener cancelListener) {
        mode = 0;
        lock = new Object();
        this.executor = executor;
        target = cancelListener;
    }

    public TaskListener(DirectExecutor executor, FailureListener failureListener) {
        mode = 2;
        lock = new Object();
        this.executor = executor;
        target = failureListener;
    }

    public TaskListener(Executor executor, CompleteListener completeListener) {
        mode = 1;
        lock = new Object();
        this.executor = executor;
        target = completeListener;
    }

    public TaskListener(Executor executor, SuccessListener successListener) {
        mode = 3;
        lock = new Object();
        this.executor = executor;
        target = successListener;
    }

    public TaskListener(Executor executor, TaskContinuation taskContinuation, Task task) {
        mode = 4;
        this.executor = executor;
        // Mode 4 keeps the continuation in lock; no synchronized block runs in this mode.
        lock = taskContinuation;
        target = task;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0:
                // Mode 0 fires only for cancelled tasks.
                if (!task.cancelled) {
                    return;
                }
                // target is read under lock, but execute is called after the lock is released, so
                // executor work never holds it.
                synchronized (lock) {
                    if ((CancelListener) target == null) {
                        return;
                    }
                }
                // Unlike in the other modes, only this listener is handed on, not the task.
                executor.execute(new CallbackRunnable(12, this));
                return;
            // Mode 1 fires for every outcome: success, failure or cancellation.
            case 1: {
                synchronized (lock) {
                    CompleteListener completeListener = (CompleteListener) target;
                    if (completeListener == null) {
                        return;
                    }
                }
                var runnable = new DispatchRunnable(this, task, 11, false);
                executor.execute(runnable);
                return;
            }
            case 2: {
                // Mode 2 fires only for failure, meaning the task was neither successful nor
                // cancelled.
                if (task.isSuccessful() || task.cancelled) {
                    return;
                }
                synchronized (lock) {
                    if ((FailureListener) target == null) {
                        return;
                    }
                }
                var runnable = new DispatchRunnable(this, task, 12, false);
                executor.execute(runnable);
                return;
            }
            case 3: {
                // Mode 3 fires only on success.
                if (!task.isSuccessful()) {
                    return;
                }
                synchronized (lock) {
                    if ((SuccessListener) target == null) {
                        return;
                    }
                }
                var runnable = new DispatchRunnable(this, task, 13, false);
                executor.execute(runnable);
                return;
            }
            // Mode 4 dispatches every time, whatever the task's state, and leaves the rest to
            // DispatchRunnable variant 14.
            case 4:
                var runnable = new DispatchRunnable(this, task, 14, false);
                executor.execute(runnable);
                break;
        }
    }

    @Override
    public void onCancel() {
        ((Task) target).cancel();
    }

    @Override
    public void onFailure(Exception exception) {
        ((Task) target).completeExceptionally(exception);
    }

    @Override
    public void onSuccess(Object object) {
        ((Task) target).complete(object);
    }
}

/*
 * Links one task's outcome to another task. onComplete schedules a DispatchRunnable on the given
 * executor, using variant 9 for mode 0 and 10 otherwise, together with the continuation. The
 * success, failure and cancel callbacks copy the matching outcome into the held task.
 */
package tasks;

import common.DispatchRunnable;

import java.util.concurrent.Executor;

public final class ListenerDispatcher implements CompletionListener, SuccessListener, FailureListener, CancelListener {
    public final Executor executor;
    public final ThrowingContinuation continuation;
    public final Task task;
    public final int mode;

    public ListenerDispatcher(Executor executor, ThrowingContinuation continuation, Task task, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0:
                var runnable = new DispatchRunnable(this, task, 9, false);
                executor.execute(runnable);
                break;
            default:
                var runnable2 = new DispatchRunnable(this, task, 10, false);
                executor.execute(runnable2);
                break;
        }
    }

    /**
     * The three outcome callbacks ignore mode and always forward to the same held task, which
     * makes this object that task's completer.
     */
    @Override
    public void onCancel() {
        task.cancel();
    }

    @Override
    public void onFailure(Exception exception) {
        task.completeExceptionally(exception);
    }

    @Override
    public void onSuccess(Object object) {
        task.complete(object);
    }
}

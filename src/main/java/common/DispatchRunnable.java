/*
 * Carries out one step of task completion on the executor the listener chose. It either runs a
 * continuation and settles the follow-up task with the outcome, or calls a plain complete, failure
 * or success listener. The casts of owner and target must match the code, or ClassCastException is
 * thrown. A continuation that returns a task is joined through follow, so the follow-up settles
 * only when that task does.
 */
package common;

import tasks.CancelListener;
import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.ListenerDispatcher;
import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskContinuation;
import tasks.TaskExecutors;
import tasks.TaskListener;
import tasks.TaskRuntimeException;

/**
 * Runs one listener or continuation against a completed task on the listener's executor. The code
 * says which: 9 continueWith and 10 continueWithTask (owner is a ListenerDispatcher), 11 complete,
 * 12 failure, 13 success and 14 onSuccessTask (owner is a TaskListener).
 */
public final class DispatchRunnable implements Runnable {
    public final Object owner;
    public final Task task;
    public final int code;

    // The last argument is unused.
    public DispatchRunnable(Object owner, Task task, int code, boolean unused) {
        this.owner = owner;
        this.task = task;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 9:
            case 10: {
                ListenerDispatcher dispatcher = (ListenerDispatcher) owner;
                // For continueWith, a cancelled source cancels the follow-up and the continuation
                // never runs. continueWithTask still calls its continuation with the cancelled
                // task.
                if (code == 9 && task.cancelled) {
                    dispatcher.task.cancel();
                    return;
                }
                Object out;
                try {
                    // Both codes call the same continueWith method; they differ only in how its
                    // return value is handled.
                    out = dispatcher.continuation.continueWith(task);
                } catch (TaskRuntimeException e) {
                    // A wrapped failure is passed on unwrapped.
                    dispatcher.task.completeExceptionally(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                    return;
                } catch (Exception e) {
                    // Any other exception fails the follow-up as it is.
                    dispatcher.task.completeExceptionally(e);
                    return;
                }
                if (code == 9) {
                    // For code 9 the return value, even null, becomes the follow-up's result.
                    dispatcher.task.complete(out);
                } else if (out == null) {
                    // For code 10 a null task cannot be followed, so the follow-up fails with
                    // NullPointerException.
                    dispatcher.task.completeExceptionally(new NullPointerException("Continuation returned null"));
                } else {
                    // The dispatcher forwards the returned task's outcome into its own task.
                    follow((Task) out, dispatcher);
                }
                return;
            }
            case 11:
                ((CompleteListener) ((TaskListener) owner).target).onCompleteTask(task);
                return;
            case 12:
                ((FailureListener) ((TaskListener) owner).target).onFailure(task.exception);
                return;
            case 13:
                ((SuccessListener) ((TaskListener) owner).target).onSuccess(task.result);
                return;
            case 14: {
                // Mode 4 keeps the continuation in lock and the follow-up task in target.
                TaskListener listener = (TaskListener) owner;
                // A cancelled or failed source passes straight through the listener's own
                // CancelListener and FailureListener methods, and the continuation never runs.
                if (task.cancelled) {
                    listener.onCancel();
                    return;
                }
                if (!task.isSuccessful()) {
                    listener.onFailure(task.exception);
                    return;
                }
                Task next;
                try {
                    // Reached only after success, so the continuation receives the source's result
                    // and not the task.
                    next = ((TaskContinuation) listener.lock).apply(task.result);
                } catch (Exception e) {
                    // A throwing continuation fails the follow-up with that same exception.
                    listener.onFailure(e);
                    return;
                }
                if (next == null) {
                    // A null follow-on task cannot be followed, so the follow-up fails instead.
                    listener.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                follow(next, listener);
                return;
            }
        }
    }

    // Hands the outcome of next on to the forwarder, on the calling thread.
    private static <L extends SuccessListener & FailureListener & CancelListener> void follow(Task next, L forwarder) {
        // directExecutor forwards on whichever thread completes next. If next is already complete,
        // enqueue flushes at once, so the three listeners fire during these calls.
        next.addOnSuccessListener(TaskExecutors.directExecutor, forwarder);
        next.addOnFailureListener(TaskExecutors.directExecutor, forwarder);
        next.addOnCanceledListener(TaskExecutors.directExecutor, forwarder);
    }
}

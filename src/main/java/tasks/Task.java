/*
 * A one-shot promise: complete, completeExceptionally or cancel settles the task once, and every
 * listener or continuation sees that outcome once, whether it was added before or after. State
 * changes happen under lock. The listener queue has its own monitor and is flushed after lock is
 * released, so listener code can read the task without blocking on a lock the completer still
 * holds. Continuation methods return a new task that a queued listener settles later.
 */
package tasks;

import checks.Checks;

import java.util.ArrayDeque;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A value that arrives later: completed once with a result, a failure or a cancellation. Listeners
 * queue in listeners and are flushed once the task completes, after the lock is released.
 */
public class Task<TResult> {
    public final Object lock = new Object();
    /**
     * Set once by whichever completion call wins and never cleared.
     */
    public boolean completed;
    /**
     * A cancelled task has neither a result nor an exception.
     */
    public boolean cancelled;
    public Object result;
    public Exception exception;
    public final Task.ListenerQueue listeners = new ListenerQueue();

    /**
     * Listeners waiting for the task; each one is run once, in the order it was added.
     */
    public static final class ListenerQueue {
        private final ArrayDeque<CompletionListener> queue = new ArrayDeque<>();

        void add(CompletionListener listener) {
            synchronized (this) {
                queue.add(listener);
            }
        }

        public void flush(Task task) {
            // Each listener is taken off under the queue's lock and run outside it, so a
            // concurrent flush never runs one twice.
            while (true) {
                CompletionListener listener;
                synchronized (this) {
                    listener = queue.poll();
                }
                if (listener == null) {
                    return;
                }
                listener.onComplete(task);
            }
        }
    }

    public void complete(Object result) {
        synchronized (lock) {
            if (completed) {
                // A second completion throws instead of overwriting, and passes along any stored
                // exception.
                throw new TaskStateException("Task is already complete", exception);
            }
            completed = true;
            this.result = result;
        }
        // Flushing outside lock lets listeners call methods that take lock, such as isSuccessful,
        // without waiting.
        listeners.flush(this);
    }

    public void completeExceptionally(Exception e) {
        // Null is rejected first, so a failed task always holds a non-null exception, which
        // isSuccessful relies on.
        Checks.checkNotNull(e, "Exception must not be null");
        synchronized (lock) {
            if (completed) {
                throw new TaskStateException("Task is already complete", exception);
            }
            completed = true;
            exception = e;
        }
        listeners.flush(this);
    }

    /**
     * Returns false when the task has already completed in any way.
     */
    public boolean cancel() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
        }
        listeners.flush(this);
        return true;
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            // A task that is pending, failed or cancelled gives false.
            return completed && !cancelled && exception == null;
        }
    }

    /**
     * Throws the failure itself when it is an instance of type, else wraps it in a
     * TaskRuntimeException.
     */
    @SuppressWarnings("unchecked")
    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        synchronized (lock) {
            if (!completed) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (cancelled) {
                throw new CancellationException("Task is already canceled.");
            }
            // With a stored IOException and type IOException.class, it is thrown as is. With
            // RuntimeException.class it is not an instance, so it is wrapped in
            // TaskRuntimeException.
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            if (exception != null) {
                throw new TaskRuntimeException(exception);
            }
            return (TResult) result;
        }
    }

    public Task<TResult> addListener(CompleteListener listener) {
        // TaskExecutors.mainThread is the executor.
        return addOnCompleteListener(TaskExecutors.mainThread, listener);
    }

    public Task<TResult> addOnCompleteListener(Executor executor, CompleteListener listener) {
        enqueue(new TaskListener(executor, listener));
        return this;
    }

    public Task<TResult> addOnSuccessListener(Executor executor, SuccessListener listener) {
        enqueue(new TaskListener(executor, listener));
        return this;
    }

    public Task<TResult> addOnFailureListener(DirectExecutor executor, FailureListener listener) {
        enqueue(new TaskListener(executor, listener));
        return this;
    }

    public Task<TResult> addOnCanceledListener(DirectExecutor executor, CancelListener listener) {
        enqueue(new TaskListener(executor, listener));
        return this;
    }

    /**
     * The returned task follows the continuation's task once this one succeeds; a failure or
     * cancel of this task passes straight to it.
     */
    public Task onSuccessTask(Executor executor, TaskContinuation continuation) {
        Task next = new Task();
        // next is returned before anything runs, and settles only after this task and then the
        // continuation's task do.
        enqueue(new TaskListener(executor, continuation, next));
        return next;
    }

    /**
     * The returned task completes with what the continuation makes of this task.
     */
    public Task continueWith(Executor executor, ThrowingContinuation continuation) {
        Task next = new Task();
        // The last argument picks the continuation mode: 0 here, and 1 in continueWithTask.
        enqueue(new ListenerDispatcher(executor, continuation, next, 0));
        return next;
    }

    /**
     * The returned task follows the task the continuation returns.
     */
    public Task continueWithTask(Executor executor, ThrowingContinuation continuation) {
        Task next = new Task();
        enqueue(new ListenerDispatcher(executor, continuation, next, 1));
        return next;
    }

    // A listener added to a completed task fires at once.
    private void enqueue(CompletionListener listener) {
        // Adding before the check closes the race with a concurrent completion. Either this check
        // sees completed, or the completer's later flush finds the listener already queued.
        listeners.add(listener);
        synchronized (lock) {
            if (!completed) {
                return;
            }
        }
        // This flush may also run listeners that other threads just added; poll under the queue's
        // lock still lets each run only once.
        listeners.flush(this);
    }
}

/*
 * Owns one Task and completes it from outside. trySetResult and trySetException record the outcome
 * under the task's lock, returning early if the task is already done. Listeners are flushed after
 * the lock is released. setResult passes the value straight to task.complete.
 */
package tasks;

import checks.Checks;

public final class TaskCompletionSource {
    public final Task task = new Task();

    public final void setResult(Object result) {
        task.complete(result);
    }

    public final boolean trySetException(Exception exception) {
        Task task = this.task;
        // A null exception is rejected before any state changes.
        Checks.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }
            task.completed = true;
            task.exception = exception;
        }
        // Flushing outside the synchronized block keeps listener code from running while the lock
        // is held.
        task.listeners.flush(task);
        return true;
    }

    public final void trySetResult(Object result) {
        Task task = this.task;
        synchronized (task.lock) {
            if (task.completed) {
                return;
            }
            task.completed = true;
            task.result = result;
        }
        task.listeners.flush(task);
    }
}

/*
 * Builds tasks that are already settled, so any listener added to them fires at once.
 */
package tasks;

/**
 * Makes tasks that are already complete.
 */
public final class Tasks {

    /**
     * A task completed with the result.
     */
    public static Task forResult(Object result) {
        Task task = new Task();
        task.complete(result);
        return task;
    }

    /**
     * A task failed with the exception.
     */
    public static Task forException(Exception e) {
        Task task = new Task();
        // A null exception makes completeExceptionally throw NullPointerException, so no task is
        // returned.
        task.completeExceptionally(e);
        return task;
    }
}

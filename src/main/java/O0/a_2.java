package O0;

import tasks.Task;

/**
 * Makes tasks that are already complete.
 */
public final class a_2 {

    /**
     * A task completed with the result.
     */
    public static Task u(Object result) {
        Task task = new Task();
        task.complete(result);
        return task;
    }

    /**
     * A task failed with the exception.
     */
    public static Task t(Exception e) {
        Task task = new Task();
        task.completeExceptionally(e);
        return task;
    }
}

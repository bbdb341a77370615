/*
 * Callback for the failed outcome of a task.
 */
package tasks;

/**
 * Receives the exception a failed task holds.
 */
public interface FailureListener {
    void onFailure(Exception e);
}

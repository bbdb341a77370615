/*
 * Single-method callback for task cancellation; ListenerDispatcher and TaskListener implement it
 * by cancelling their target task.
 */
package tasks;

public interface CancelListener {
    void onCancel();
}

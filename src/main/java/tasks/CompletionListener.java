/*
 * Completion hook implemented by ListenerDispatcher and TaskListener; their onComplete decides
 * whether and where to dispatch.
 */
package tasks;

public interface CompletionListener {
    void onComplete(Task task);
}

/*
 * Callback that receives a task's result value; TaskListener and ListenerDispatcher implement it
 * by completing their target task with that value.
 */
package tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}

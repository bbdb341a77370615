/*
 * Callback that receives a finished Task; TaskListener mode 1 wraps one and dispatches it through
 * its executor.
 */
package tasks;

public interface CompleteListener {

    void onCompleteTask(Task task);
}

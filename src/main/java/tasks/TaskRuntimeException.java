/*
 * Unchecked exception that wraps a cause; RuntimeException(Throwable) takes its message from the
 * cause's toString.
 */
package tasks;

public final class TaskRuntimeException extends RuntimeException {
    public TaskRuntimeException(Throwable cause) {
        super(cause);
    }
}

/*
 * IllegalStateException subtype built from a message and a cause, with a constant CODE of 0.
 */
package tasks;

public final class TaskStateException extends IllegalStateException {

    public static final int CODE = 0;
    
    public TaskStateException(String message, Throwable cause) {
        super(message, cause);
    }
}

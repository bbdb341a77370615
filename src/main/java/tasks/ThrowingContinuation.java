/*
 * Continuation that computes a value from a finished Task and may throw IOException;
 * ListenerDispatcher holds one.
 */
package tasks;

import java.io.IOException;

public interface ThrowingContinuation {
    Object continueWith(Task task) throws IOException;
}

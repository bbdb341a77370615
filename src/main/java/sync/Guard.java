/*
 * Lets callers run work under a lock that the implementation owns.
 */
package sync;

/**
 * Runs work inside a critical section.
 */
public interface Guard {
    void runLocked(Runnable task);
}

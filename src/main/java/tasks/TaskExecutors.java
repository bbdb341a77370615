/*
 * Shared executors created once when the class loads: one posts work to the main thread, and a
 * mode-0 DirectExecutor runs work inline on the caller's thread.
 */
package tasks;

public abstract class TaskExecutors {
    public static final MainThreadExecutor mainThread;
    public static final DirectExecutor directExecutor;

    static {
        mainThread = new MainThreadExecutor();
        directExecutor = new DirectExecutor(0);
    }

}

/*
 * Delegates run straight to the wrapped runnable and does no work of its own before or after it.
 */
package wrappers;

/**
 * Runs the runnable it wraps; MainThreadExecutor mode 1 hands its work to an executor service in
 * one (kind 2, the only kind).
 */
public final class WrappedRunnable implements Runnable {
    public final Runnable runnable;

    public WrappedRunnable(Runnable runnable, int kind) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.run();
    }
}

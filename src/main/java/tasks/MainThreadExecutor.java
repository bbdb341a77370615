/*
 * Executor with two modes, chosen by the constructor. The no-argument form posts each runnable to
 * a handler on the main looper. The other form wraps each runnable in WrappedRunnable and passes
 * it to the given ExecutorService. handler holds either object, and mode tells execute which cast
 * is valid.
 */
package tasks;

import android.os.Looper;

import handlers.MainHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import wrappers.WrappedRunnable;

public final class MainThreadExecutor implements Executor {
    public final Object handler;
    public final int mode;

    public MainThreadExecutor() {
        mode = 0;
        MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
        Looper.getMainLooper();
        handler = mainHandler;
    }

    public MainThreadExecutor(ExecutorService executor) {
        mode = 1;
        handler = executor;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                ((MainHandler) handler).post(runnable);
                return;
            default:
                var executorService = (Executor) handler;
                var wrapped = new WrappedRunnable(runnable, 2);
                executorService.execute(wrapped);
                return;
        }
    }

}

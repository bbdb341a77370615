package tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    // Mode 0 runs inline; any other mode runs on a new thread.
    public final int mode;

    public DirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                runnable.run();
                return;
            default:
                // Starts a fresh thread for each runnable; there is no pooling and no limit.
                new Thread(runnable).start();
                return;
        }
    }
}

/*
 * Binds a Handler to a given looper, so posted work runs on that looper's thread.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * A plain Handler; MainThreadExecutor posts to one on the main looper.
 */
public final class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }
}

/*
 * Holds the per-bar state that the bar manager reads and changes under its lock.
 */
package bar;

import java.lang.ref.WeakReference;

/**
 * The manager's record of one bar: its duration, its callback (weakly held) and whether its
 * timeout is paused.
 */
public final class BarRecord {
    public int duration;
    /**
     * Weak, so a bar that nothing else holds can be collected; the manager then reads null and
     * skips it.
     */
    public final WeakReference<BarCallback> callbackRef;
    /**
     * Set by pauseTimeout and cleared by restoreTimeout.
     */
    public boolean paused;

    public BarRecord(int duration, BarCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
        this.duration = duration;
    }
}

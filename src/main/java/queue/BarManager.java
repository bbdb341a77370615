/*
 * Queues message bars in two slots, current and next, and drives each bar's life through its
 * callback. showNext shows a bar. The bar then calls onShown, which starts its timeout on the
 * main-looper handler, and later onDismissed, which frees the slot and promotes the next record.
 * Each timeout message uses its record as the token, so removing messages for one record cancels
 * only that bar's timer.
 */
package queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bar.BarCallback;
import bar.BarRecord;

/**
 * Shows one bar at a time: nextRecord waits until currentRecord is dismissed. A shown bar is
 * dismissed (event 2) when its timeout message, which carries its record, comes due. The methods
 * without their own lock are called with lock held.
 */
public final class BarManager {
    private static BarManager instance;

    public final Object lock = new Object();
    /**
     * The main looper runs timeouts on the main thread, and they are then handled under lock.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        handleTimeout((BarRecord) message.obj);
        return true;
    });
    public BarRecord currentRecord;
    public BarRecord nextRecord;

    public static BarManager getInstance() {
        if (instance == null) {
            instance = new BarManager();
        }
        return instance;
    }

    private void handleTimeout(BarRecord record) {
        synchronized (lock) {
            // A message for a record the manager no longer holds is ignored.
            if (currentRecord == record || nextRecord == record) {
                cancelRecord(record, 2);
            }
        }
    }

    public boolean isCurrent(BarCallback callback) {
        BarRecord record = currentRecord;
        // Compares by identity with the weakly held callback, so a collected callback never
        // matches.
        return record != null && callback != null && record.callbackRef.get() == callback;
    }

    // -2 never times out; -1 is 1500 ms; 0 (and any other negative) is 2750 ms; above 0 is the value.
    public void scheduleTimeout(BarRecord record) {
        int duration = record.duration;
        if (duration == -2) {
            return;
        }
        int millis = 2750;
        if (duration > 0) {
            millis = duration;
        } else if (duration == -1) {
            millis = 1500;
        }
        // Clearing the record's earlier message first means a re-shown or restored bar never has
        // two timeouts pending.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), millis);
    }

    // False when the record's callback is gone, so nothing was dismissed.
    public boolean cancelRecord(BarRecord record, int event) {
        BarCallback callback = record.callbackRef.get();
        if (callback == null) {
            return false;
        }
        // The pending timeout goes first, so it cannot fire for a bar that is already leaving. For
        // MessageBar, dismiss then calls onDismissed, which clears currentRecord.
        handler.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    public void showNext() {
        if (nextRecord == null) {
            return;
        }
        // The next record takes the current slot before show, so the bar's onShown call finds
        // itself current.
        currentRecord = nextRecord;
        nextRecord = null;
        BarCallback callback = currentRecord.callbackRef.get();
        if (callback != null) {
            callback.show();
        } else {
            // If the callback was collected, both slots end up empty and that bar is dropped.
            currentRecord = null;
        }
    }

    public void onShown(BarCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public void onDismissed(BarCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                currentRecord = null;
                // The monitor is reentrant, so the new bar's onShown call inside showNext takes
                // lock again on the same thread.
                showNext();
            }
        }
    }

    public void pauseTimeout(BarCallback callback) {
        synchronized (lock) {
            // Pausing twice does nothing more. The duration is kept, so restoring restarts the
            // full timeout: a 4000 ms bar paused after 3000 ms waits another 4000 ms.
            if (isCurrent(callback) && !currentRecord.paused) {
                currentRecord.paused = true;
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    public void restoreTimeout(BarCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && currentRecord.paused) {
                currentRecord.paused = false;
                scheduleTimeout(currentRecord);
            }
        }
    }
}

/*
 * Turns a swipe-away into a dismissal through the bar manager.
 */
package listeners;

import android.view.View;

import bar.MessageBar;

import queue.BarManager;

/**
 * The swipe behaviour's listener: a swiped-away view dismisses its bar through the manager with
 * the swipe event 0.
 */
public final class DismissListener {
    public final MessageBar target;

    public DismissListener(MessageBar target) {
        this.target = target;
    }

    public void onDismiss(View view) {
        BarManager manager = BarManager.getInstance();
        // Runs under the manager's lock and only while this bar is current, so a bar that has
        // already been replaced or has timed out is left alone.
        synchronized (manager.lock) {
            if (manager.isCurrent(target.managerCallback)) {
                manager.cancelRecord(manager.currentRecord, 0);
            }
        }
    }
}

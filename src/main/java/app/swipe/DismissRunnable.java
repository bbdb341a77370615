/*
 * Animation-frame step that drives a swipe-dismiss settle to completion for one view and reports
 * to the behavior's listener only when the release was a dismissal.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ViewSupport;

import java.util.WeakHashMap;

import listeners.DismissListener;

import widget.DragHelper;

// Keeps settling the view on each animation frame, then notifies the listener if it was dismissed.
public final class DismissRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final boolean dismiss;
    public final View view;

    public DismissRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean dismiss) {
        this.behavior = swipeDismissBehavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public final void run() {
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        DragHelper dragHelper = swipeDismissBehavior.viewDragHelper;
        View view = this.view;
        // While continueSettling returns true, the same instance re-posts itself for the next
        // frame; a null helper or a false result ends the loop, and a non-dismiss release then
        // notifies nobody.
        if (dragHelper != null && dragHelper.continueSettling()) {
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            view.postOnAnimation(this);
        } else if (this.dismiss) {
            DismissListener listener = swipeDismissBehavior.listener;
            if (listener != null) {
                listener.onDismiss(view);
            }
        }
    }
}

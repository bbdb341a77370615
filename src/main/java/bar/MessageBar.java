/*
 * Wraps caller-supplied content in a bottom-aligned frame and gives the bar manager a callback
 * that adds this frame to the parent or removes it. Showing adds the frame and reports to the
 * manager, which starts the timeout. Dismissing removes the frame and reports too, and the manager
 * then shows the queued bar. A swipe reaches the manager through a DismissListener bound to this
 * bar.
 */
package bar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.SnackbarContentLayout;

import listeners.DismissListener;

import queue.BarManager;

/**
 * A short message bar at the bottom of a parent view. The bar manager shows it through
 * managerCallback and dismisses it after its duration; a swipe dismisses it too.
 */
public final class MessageBar {
    public static final int[] STYLE_ATTRS = {
        com.ralvonor.app.R.attr.snackbarButtonStyle, com.ralvonor.app.R.attr.snackbarTextViewStyle
    };

    public final ViewGroup barView;
    public int duration;
    public final AccessibilityManager accessibilityManager;
    public final SwipeDismissBehavior behavior;
    public final BarCallback managerCallback;

    // contentLayout is the content's animation callback; this bar shows and hides without one.
    public MessageBar(Context context, ViewGroup parent, View content, SnackbarContentLayout contentLayout) {
        FrameLayout frame = new FrameLayout(context);
        // Full width and content height, with gravity BOTTOM, so in a FrameLayout parent the bar
        // sits along the bottom edge.
        frame.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        frame.addView(content);
        this.barView = frame;
        // The manager holds the callback weakly: the view keeps the bar alive while it is shown.
        frame.setTag(this);
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.managerCallback = new BarCallback() {
            @Override
            public void show() {
                parent.addView(barView);
                // Must come after addView. onShown schedules the timeout only while this callback
                // is the manager's current record, and showNext sets that record before it calls
                // show.
                BarManager.getInstance().onShown(this);
            }

            @Override
            public void dismiss(int event) {
                parent.removeView(barView);
                // onDismissed clears the current slot and promotes the next bar only when this
                // callback is still current.
                BarManager.getInstance().onDismissed(this);
            }
        };
        // The swipe behaviour's listener dismisses this bar through the manager (event 0).
        this.behavior = new SwipeDismissBehavior(parent);
        // The listener holds this bar, so a swipe can match it against the manager's current
        // record.
        this.behavior.listener = new DismissListener(this);
    }
}

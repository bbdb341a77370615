// Stand-in for AndroidX SwipeRefreshLayout: a FrameLayout that starts a refresh on a downward pull.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A pull of PULL_THRESHOLD_PX or more downward, begun while enabled, not refreshing and with the
 * first child at its top, sets refreshing and calls the listener once for that pull. It draws no
 * indicator.
 */
public class SwipeRefreshLayout extends FrameLayout {
    /**
     * A fixed 64 pixels; AndroidX scales its default trigger distance, 64dp, by screen density.
     */
    public static final int PULL_THRESHOLD_PX = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public OnRefreshListener listener;
    public boolean refreshing;

    /** Where the current gesture went down; tracking = it may still become a pull; pulled = it did. */
    private float downY;
    private boolean tracking;
    private boolean pulled;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Sets the state only; the listener is called by a pull, not here. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Takes the gesture from the child once it has become a pull. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulled;
    }

    /** Keeps the gesture from its down event on while it may become a pull. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return tracking || pulled;
    }

    private boolean canStartPull() {
        return isEnabled() && !refreshing && !canChildScrollUp();
    }

    private boolean canChildScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                tracking = canStartPull();
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                checkPull(ev.getY());
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
    }

    private void checkPull(float y) {
        if (!tracking || pulled || y - downY < PULL_THRESHOLD_PX || !canStartPull()) {
            return;
        }
        // The refresh starts on the move that crosses the threshold; AndroidX starts it only when
        // the finger lifts past its trigger distance.
        pulled = true;
        tracking = false;
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }
}

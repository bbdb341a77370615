/*
 * Moves one captured child view and animates it to a target left/top, frame by frame, with an
 * OverScroller. captureChildView enters dragging, settleCapturedViewAt starts the scroller, and
 * the owner must call continueSettling on each frame until it returns false. Every state change
 * goes through setDragState, which tells the callback and drops the captured view on returning to
 * idle, so a new capture is needed before the next settle.
 */
package widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import callbacks.DragCallback;

/**
 * Drags a captured child of parent and settles it at a target left/top over animation frames.
 * State 0 is idle, 1 dragging, 2 settling; each change is told to the callback.
 */
public final class DragHelper {
    public final DragCallback callback;
    public final OverScroller scroller;
    public View capturedView;
    public int dragState;

    public DragHelper(ViewGroup parent, DragCallback callback) {
        this.callback = callback;
        // The parent only supplies the context the scroller needs.
        this.scroller = new OverScroller(parent.getContext());
    }

    public void captureChildView(View child, int pointerId) {
        capturedView = child;
        callback.onViewCaptured(child, pointerId);
        setDragState(1);
    }

    // False (and idle) when the view is already there; else settling starts.
    public boolean settleCapturedViewAt(int left, int top) {
        // Needs a captured view; the scroller works in absolute left/top, so settling from left 0
        // to 300 gives dx 300.
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = left - startLeft;
        int dy = top - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(0);
            return false;
        }
        scroller.startScroll(startLeft, startTop, dx, dy);
        setDragState(2);
        return true;
    }

    // One settling step; true while the view still moves.
    public boolean continueSettling() {
        if (dragState == 2) {
            boolean keepGoing = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int dx = x - capturedView.getLeft();
            int dy = y - capturedView.getTop();
            if (dx != 0) {
                capturedView.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                capturedView.offsetTopAndBottom(dy);
            }
            if (dx != 0 || dy != 0) {
                callback.onViewPositionChanged(capturedView, x, y);
            }
            // Stops as soon as the target is reached instead of waiting out the scroller's
            // remaining time.
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                setDragState(0);
            }
        }
        return dragState == 2;
    }

    private void setDragState(int state) {
        // A repeated state is not reported to the callback twice.
        if (dragState != state) {
            dragState = state;
            callback.onViewDragStateChanged(state);
            if (state == 0) {
                capturedView = null;
            }
        }
    }
}

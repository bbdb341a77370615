/*
 * Base class for a drag helper's callbacks. Subclasses must decide which views can be captured.
 * The other defaults pin the view at coordinate 0, report no drag range and ignore events.
 */
package callbacks;

import android.view.View;

/**
 * What a DragHelper asks and tells while a child view is dragged and settled. Drag states:
 * 0 idle, 1 dragging, 2 settling.
 */
public abstract class DragCallback {
    /**
     * Whatever left is proposed, 0 comes back; override this to allow horizontal movement.
     */
    public int clampViewPositionHorizontal(View view, int left) {
        return 0;
    }

    public int clampViewPositionVertical(View view, int top) {
        return 0;
    }

    /**
     * A range of 0 by default.
     */
    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    public void onViewCaptured(View view, int pointerId) {
    }

    public void onViewDragStateChanged(int state) {
    }

    public void onViewPositionChanged(View view, int left, int top) {
    }

    public void onViewReleased(View view, float velocityX, float velocityY) {
    }

    public abstract boolean tryCaptureView(View view, int pointerId);
}

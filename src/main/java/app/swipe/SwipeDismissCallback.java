/*
 * Drag callbacks that let a swipe-dismiss behavior move a view sideways only and decide on release
 * whether it leaves or snaps back. onViewCaptured records the pointer and the starting left edge,
 * which clamping, fading and release all measure against. onViewReleased resets the pointer and
 * settles the view, handing the animation to DismissRunnable. Drag-state changes pause and restore
 * the timeout of the MessageBar held by the behavior's listener.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import bar.MessageBar;

import callbacks.DragCallback;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ViewSupport;

import queue.BarManager;

import java.util.WeakHashMap;

import listeners.DismissListener;

public final class SwipeDismissCallback extends DragCallback {
    /**
     * -1 means no pointer is captured; tryCaptureView then accepts any pointer, otherwise only the
     * one already held.
     */
    public int activePointerId;
    public int originalLeft;
    public final SwipeDismissBehavior swipeBehavior;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    // Limits horizontal movement to the side(s) allowed by the swipe direction.
    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        // Layout direction 1 is right-to-left, which mirrors directions 0 and 1. Example with
        // originalLeft 0 and width 300: direction 0 in left-to-right clamps to [0, 300], direction
        // 1 to [-300, 0], and any other direction to [-300, 300]; a requested left of -50 under
        // direction 0 becomes 0.
        boolean rtl = view.getLayoutDirection() == 1;
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        int direction = swipeDismissBehavior.swipeDirection;
        int min;
        int max = 0;
        if (direction == 0) {
            if (rtl) {
                min = this.originalLeft - view.getWidth();
                max = this.originalLeft;
            } else {
                min = this.originalLeft;
                max = view.getWidth() + min;
            }
        } else if (direction != 1) {
            min = this.originalLeft - view.getWidth();
            max = view.getWidth() + this.originalLeft;
        } else if (rtl) {
            min = this.originalLeft;
            max = view.getWidth() + min;
        } else {
            min = this.originalLeft - view.getWidth();
            max = this.originalLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originalLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    // Pauses the bar's timeout while dragging or settling and restores it when idle.
    @Override
    public final void onViewDragStateChanged(int state) {
        DismissListener listener = this.swipeBehavior.listener;
        if (listener != null) {
            MessageBar bar = (MessageBar) listener.target;
            // State 0 restores the timeout, 1 or 2 pause it, and any other value changes nothing;
            // without a listener nothing happens.
            if (state == 0) {
                BarManager.getInstance().restoreTimeout(bar.managerCallback);
            } else {
                if (state == 1 || state == 2) {
                    BarManager.getInstance().pauseTimeout(bar.managerCallback);
                }
            }
        }
    }

    // Fades the view out between the start and end swipe distances.
    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        float alphaStart = swipeDismissBehavior.alphaStartSwipeDistance;
        float endWidth = view.getWidth();
        float alphaEnd = swipeDismissBehavior.alphaEndSwipeDistance;
        // Example: width 200, alphaStart 0.1 and alphaEnd 0.6 give thresholds 20 and 120; a
        // distance of 70 yields 1 − (70 − 20) / (120 − 20) = 0.5, and the outer min and max keep
        // the result between 0 and 1.
        float distance = Math.abs(left - this.originalLeft);
        if (distance <= width * alphaStart) {
            view.setAlpha(1.0f);
        } else if (distance >= endWidth * alphaEnd) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - (view.getWidth() * alphaStart)) / ((view.getWidth() * alphaEnd) - (view.getWidth() * alphaStart)))), 1.0f));
        }
    }

    // Settles the view either off-screen (dismiss) or back to its original position.
    @Override
    public final void onViewReleased(View view, float velocityX, float velocityY) {
        int left;
        this.activePointerId = -1;
        int width = view.getWidth();
        boolean dismiss = false;
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        // A fling decides by direction: 2 dismisses any fling, 0 dismisses one toward the end edge
        // (positive velocity left-to-right, negative right-to-left), 1 the reverse, and other
        // values never dismiss on a fling.
        if (velocityX != 0.0f) {
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            boolean rtl = view.getLayoutDirection() == 1;
            int direction = swipeDismissBehavior.swipeDirection;
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                if (rtl) {
                    if (velocityX < 0.0f) {
                        dismiss = true;
                    }
                } else if (velocityX > 0.0f) {
                    dismiss = true;
                }
            } else if (direction == 1) {
                if (rtl) {
                    if (velocityX > 0.0f) {
                        dismiss = true;
                    }
                } else if (velocityX < 0.0f) {
                    dismiss = true;
                }
            }
        } else {
            // Without velocity the distance travelled decides; width 300 with threshold 0.5 needs
            // at least 150 px, so a drag of 160 dismisses.
            dismiss = Math.abs(view.getLeft() - this.originalLeft) >= Math.round(((float) view.getWidth()) * swipeDismissBehavior.dragDismissThreshold);
        }
        if (dismiss) {
            left = view.getLeft();
            int start = this.originalLeft;
            // The target is a full width off to the left when the fling is leftward or the view
            // ended left of its start, otherwise to the right; with originalLeft 0 and width 300
            // that is -300 or 300.
            left = (velocityX < 0.0f || left < start) ? start - width : start + width;
        } else {
            left = this.originalLeft;
        }
        // When settleCapturedViewAt returns true, DismissRunnable is posted to continue the settle
        // and report a dismissal at its end; on false a dismissal is reported immediately.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(left, view.getTop())) {
            DismissRunnable dismissRunnable = new DismissRunnable(swipeDismissBehavior, view, dismiss);
            WeakHashMap weakHashMap2 = ViewSupport.viewMap;
            view.postOnAnimation(dismissRunnable);
        } else if (dismiss) {
            DismissListener listener = swipeDismissBehavior.listener;
            if (listener != null) {
                listener.onDismiss(view);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int capturedPointerId = this.activePointerId;
        return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.swipeBehavior.canSwipeDismissView(view);
    }
}

// Stand-in for Material Components' SwipeDismissBehavior: the swipe settings of a bar and its drag helper.
package com.google.android.material.behavior;

import android.view.View;
import android.view.ViewGroup;

import app.swipe.SwipeDismissCallback;

import listeners.DismissListener;

import widget.DragHelper;

/**
 * Swipe-to-dismiss settings for the children of parent: direction 2 is any side, a drag of half
 * the width dismisses, and the view fades from 0 to half its width.
 */
public class SwipeDismissBehavior {
    public DragHelper viewDragHelper;
    public DismissListener listener;
    public int swipeDirection = 2;
    public float alphaStartSwipeDistance = 0f;
    public float alphaEndSwipeDistance = 0.5f;
    public float dragDismissThreshold = 0.5f;
    public boolean requestingDisallowInterceptTouchEvent;

    public SwipeDismissBehavior(ViewGroup parent) {
        // The drag helper is built at once here, while the Material behavior makes it lazily on
        // its first touch.
        viewDragHelper = new DragHelper(parent, new SwipeDismissCallback(this));
    }

    public boolean canSwipeDismissView(View view) {
        return true;
    }
}

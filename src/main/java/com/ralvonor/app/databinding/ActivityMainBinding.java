/*
 * Holds the inflated main layout's views so the activity can use them without looking them up.
 */
package com.ralvonor.app.databinding;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The view binding of layout activity_main: the root SwipeRefreshLayout, which is also the swipe
 * view, and the WebView inside it.
 */
public final class ActivityMainBinding {
    public final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swipe;
    public final WebView webview;

    /**
     * Takes views that were already found; the constructor does no inflation or lookup of its own.
     */
    public ActivityMainBinding(SwipeRefreshLayout rootView, SwipeRefreshLayout swipe, WebView webview) {
        this.rootView = rootView;
        this.swipe = swipe;
        this.webview = webview;
    }
}

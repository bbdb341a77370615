/*
 * Enables pull-to-refresh only while the WebView sits at the very top, checked again on every
 * scroll change in the view tree; a downward swipe inside a scrolled page then scrolls the content
 * instead of refreshing it.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final SwipeRefreshLayout swipeRefresh;
    public final WebView webView;

    public ScrollListener(SwipeRefreshLayout swipeRefresh, WebView webView) {
        this.swipeRefresh = swipeRefresh;
        this.webView = webView;
    }

    @Override
    public final void onScrollChanged() {
        SwipeRefreshLayout swipe = this.swipeRefresh;
        Intrinsics.checkNotNullParameter(swipe, "$swipe");
        View webView = this.webView;
        Intrinsics.checkNotNullParameter(webView, "$webView");
        // A scrollY of 0 is the top; any positive offset disables the refresh gesture.
        swipe.setEnabled(webView.getScrollY() == 0);
    }
}

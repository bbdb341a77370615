/*
 * Connects the pull-to-refresh gesture to the WebView, so every refresh callback reloads whatever
 * page the WebView currently shows.
 */
package app.ui;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener: reloads the WebView.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WebView webView;

    public RefreshListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onRefresh() {
        webView.reload();
    }
}

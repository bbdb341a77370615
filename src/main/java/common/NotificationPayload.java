package common;

import android.view.View;

/**
 * The view binding of layout activity_main: the root SwipeRefreshLayout, which is also the swipe
 * view, and the WebView inside it.
 */
public final class NotificationPayload {
    public final View rootView;
    public final View swipe;
    public final View webview;

    public NotificationPayload(View root, View swipe, View webview, int kind) {
        this.rootView = root;
        this.swipe = swipe;
        this.webview = webview;
    }
}

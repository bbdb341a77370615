/*
 * Controls page loads in the WebView. After each finished page it runs two caller-supplied
 * actions, first then second. For each link it decides whether the WebView loads the link itself
 * or the system handles it: links to the site's two hosts stay inside, and every other link is
 * logged and handed to an ACTION_VIEW intent.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.functions.Function0;

/**
 * Runs the two page-finished actions in order, keeps links to the site in the WebView and opens
 * any other link outside the app.
 */
public final class NavigationWebViewClient extends WebViewClient {
    public final Function0 onFinishedFirst;
    public final Function0 onFinishedSecond;

    public NavigationWebViewClient(Function0 onFinishedFirst, Function0 onFinishedSecond) {
        this.onFinishedFirst = onFinishedFirst;
        this.onFinishedSecond = onFinishedSecond;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The framework's own handling runs before either action.
        super.onPageFinished(view, url);
        this.onFinishedFirst.invoke();
        this.onFinishedSecond.invoke();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // A URL without a host gives null, which matches neither name, so the link is sent outside
        // the app.
        String host = uri.getHost();
        // false lets the WebView load the site's own pages itself.
        if ("site.example".equals(host) || "www.site.example".equals(host)) {
            return false;
        }
        Log.d("MainActivity", "onExternalLinkTapped: " + uri);
        // Started from the WebView's context; returning true then stops the WebView from loading
        // the link itself.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }
}

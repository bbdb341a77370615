/*
 * Gives the WebView a chrome client that overrides nothing, so every callback keeps the
 * framework's default behaviour.
 */
package app.web;

import android.webkit.WebChromeClient;

import com.ralvonor.app.MainActivity;

/**
 * The WebView's chrome client; the framework defaults serve every callback.
 */
public final class ChromeWebViewClient extends WebChromeClient {

    public ChromeWebViewClient(MainActivity activity) {
    }
}

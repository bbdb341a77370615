/*
 * Starts MainActivity as the launcher does and checks the WebView setup, the first URL and the
 * cookie settings. It also checks that the splash holds the first frame until the page finishes or
 * five seconds pass. dispatchOnPreDraw returns true while a listener cancels drawing, and that is
 * how the splash's hold shows.
 */
package com.ralvonor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.webkit.RoboCookieManager;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

/** The launcher intent opens the site in a configured WebView behind the splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static class Cookies extends RoboCookieManager { // keeps what Robolectric's drops
        boolean thirdParty, flushed;
        @Override public void setAcceptThirdPartyCookies(WebView v, boolean on) { thirdParty = on; }
        @Override public void flush() { flushed = true; }
        static Cookies install() {
            Cookies c = new Cookies();
            // Swapping the shadow's static field makes CookieManager.getInstance return this
            // recorder.
            ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", c);
            return c;
        }
    }

    static ViewTreeObserver tree(MainActivity a) {
        // The splash listener is reached through the content view's observer.
        return a.findViewById(android.R.id.content).getViewTreeObserver();
    }

    @Test
    public void launchLoadsTheSiteBehindTheSplash() {
        Cookies cookies = Cookies.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        WebView webView = activity.binding.webview;

        assertEquals("https://site.example?app=android-v1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" RFApp/1.0.0"));
        // Third-party cookies must be on as well as first-party ones.
        assertTrue(cookies.acceptCookie() && cookies.thirdParty);
        assertTrue(tree(activity).dispatchOnPreDraw()); // held
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://site.example");
        // Once the page has finished, the splash lets drawing proceed.
        assertFalse(tree(activity).dispatchOnPreDraw());
    }

    @Test
    public void splashGivesUpFiveSecondsAfterCreate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 4999 ms after create the splash still holds; the next millisecond releases it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(tree(activity).dispatchOnPreDraw());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(tree(activity).dispatchOnPreDraw());
    }
}

/*
 * Drives MainActivity through deep links, state restore, pull to refresh, link routing and the
 * back key. Deep links are accepted only for the site's own hosts, and they gain the app query
 * unless they already carry one; a foreign link arriving at runtime is ignored. Back goes through
 * web history first, then shows a hint, and a second press within the window leaves the activity.
 */
package com.ralvonor.app;

import static com.ralvonor.app.MainActivity.parseDeepLink;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.BackPressHandler;
import app.web.NavigationWebViewClient;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Deep links, saved state, pull to refresh, links and back through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String HOME = "https://site.example?app=android-v1", B = "https://site.example/b";
    ActivityController<MainActivity> c;
    MainActivity a;
    WebView w;

    void launch(Intent i) {
        c = Robolectric.buildActivity(MainActivity.class, i).setup();
        a = c.get();
        w = a.binding.webview;
        // Seeds the history with the home page, which the shadow WebView does not record on load.
        shadowOf(w).pushEntryToHistory(HOME); // as the engine would
    }

    static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    String last() {
        return shadowOf(w).getLastLoadedUrl();
    }

    @Test
    public void deepLinksLoadAtLaunchAndOnNewIntent() {
        launch(view("https://www.site.example/p?x=1"));
        String link = last();
        // A link that already has a query gets the marker appended with &.
        assertEquals("https://www.site.example/p?x=1&app=android-v1", link);
        c.newIntent(view("https://other.example/"));
        // A foreign host leaves the loaded URL unchanged.
        assertEquals(link, last());
        c.newIntent(view(B + "?app=ios"));
        // A link that already names an app value is loaded unchanged.
        assertEquals(B + "?app=ios", last());
    }

    @Test
    public void deepLinkRules() {
        assertNull(parseDeepLink(null));
        assertNull(parseDeepLink(new Intent(Intent.ACTION_VIEW)));
        assertNull(parseDeepLink(new Intent(Intent.ACTION_SEND, Uri.parse(B))));
        // Only the site's own hosts pass, and the m subdomain is not one of them.
        assertNull(parseDeepLink(view("https://m.site.example/")));
        // The host match ignores case, and a link without a query gains ?app=android-v1.
        assertEquals("https://SITE.example/?app=android-v1", parseDeepLink(view("https://SITE.example/")));
        // A bare app key with no value counts as already present.
        assertEquals(B + "?app", parseDeepLink(view(B + "?app")));
    }

    @Test
    public void recreateRestoresHistoryAndPauseFlushesCookies() {
        LaunchTest.Cookies cookies = LaunchTest.Cookies.install();
        launch(null);
        shadowOf(w).pushEntryToHistory(B);
        c.pause();
        assertTrue(cookies.flushed);
        w = c.recreate().get().binding.webview;
        // Both history entries survive recreation, and B is reloaded as the current page.
        assertEquals(2, w.copyBackForwardList().getSize());
        assertEquals(B, last());
    }

    static void pull(SwipeRefreshLayout s) {
        // Actions 0, 2 and 1 are down, move and up, making a 290 px pull from y 10 to 300.
        for (int[] e : new int[][] {{0, 10}, {2, 300}, {1, 300}}) {
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
    }

    @Test
    public void pullAtTheTopReloadsAndScrolledDownDoesNot() {
        launch(null);
        SwipeRefreshLayout s = a.binding.swipe;
        pull(s);
        assertEquals(1, shadowOf(w).getReloadInvocations());
        shadowOf(w).getWebViewClient().onPageFinished(w, HOME);
        // The finished page stops the refresh indicator.
        assertFalse(s.isRefreshing());
        w.scrollTo(0, 500); // and the framework tells:
        // Robolectric does not report the scroll itself, so the observer is told directly.
        ReflectionHelpers.callInstanceMethod(w.getViewTreeObserver(), "dispatchOnScrollChanged");
        pull(s);
        assertEquals(1, shadowOf(w).getReloadInvocations());
    }

    WebResourceRequest tap(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {WebResourceRequest.class}, (p, m, x) -> Uri.parse(url));
    }

    @Test
    public void siteLinksStayOtherLinksOpenOutside() {
        launch(null);
        WebViewClient client = shadowOf(w).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(w, tap("https://www.site.example/x")));
        // True means the WebView does not load the link, and a VIEW intent opens it outside.
        assertTrue(client.shouldOverrideUrlLoading(w, tap("https://other.example/y")));
        assertTrue(shadowOf(a).getNextStartedActivity().filterEquals(view("https://other.example/y")));
        client.onPageFinished(w, HOME);
        assertTrue(a.isStartupScheduled);
        assertTrue(shadowOf(w).getLastEvaluatedJavascript().contains("rf-rest-nonce"));
        StringBuilder order = new StringBuilder();
        new NavigationWebViewClient(() -> order.append(1), () -> order.append(2)).onPageFinished(w, HOME);
        // The first callback runs before the second.
        assertEquals("12", order.toString());
    }

    int hints() {
        ArrayList<View> found = new ArrayList<>();
        // Counts the hint views by their text.
        a.findViewById(android.R.id.content).findViewsWithText(found, a.getString(0x7f10001e), 1);
        return found.size();
    }

    @Test
    public void backGoesBackThenHintsThenLeaves() {
        launch(null);
        shadowOf(w).pushEntryToHistory(B);
        a.onBackPressed();
        // With history present, back only goes back a page.
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertEquals(0, hints());
        a.onBackPressed();
        assertEquals(1, hints());
        a.onBackPressed();
        // A second press right after the hint finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWindowIs2000MsAndTheHintTimesOut() {
        launch(null);
        BackPressHandler h = (BackPressHandler) ((java.util.ArrayDeque<?>) ReflectionHelpers.getField(
                a.getOnBackPressedDispatcher(), "mOnBackPressedCallbacks")).getLast();
        a.onBackPressed();
        h.lastBackPressMillis = System.currentTimeMillis() - 2000;
        // A press exactly 2000 ms later is outside the window, so it shows the hint again instead
        // of leaving.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        System.gc(); // the shown bar outlives a collection
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2749));
        // The hint stays 2750 ms: it is still there at 2749 ms and gone one millisecond later.
        assertEquals(1, hints());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, hints());
        h.lastBackPressMillis = System.currentTimeMillis() - 1900;
        // 1900 ms is inside the window, so this press leaves.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}

/*
 * Covers the push-notification flow after a page load. The notification permission is asked at
 * most once, and the Firebase token is stored whatever the answer. The stored token is sent to the
 * site's stub only when the page reports a login nonce or a seller token. A token already
 * registered is not sent again, and only a successful response records it as registered.
 */
package com.ralvonor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.google.firebase.messaging.FirebaseMessaging;
import java.net.URI;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import site.SiteStub;

/** Notification permission and token; token registration with the site. */
@RunWith(RobolectricTestRunner.class)
public class FcmTokenTest {
    static final String P = "android.permission.POST_NOTIFICATIONS";
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView w = a.binding.webview;
    /**
     * Mode 0 is MODE_PRIVATE, so the tests read the same preferences the app writes.
     */
    SharedPreferences prefs = a.getSharedPreferences("rf_fcm", 0);
    SiteStub site;

    @After
    public void stop() {
        if (site != null) site.stop();
    }

    void finish() {
        shadowOf(w).getWebViewClient().onPageFinished(w, "https://site.example/");
        // Three seconds lets the delayed startup work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    String token() throws Exception {
        // Polls for up to 100 rounds of 50 ms, since the token arrives asynchronously.
        for (int i = 0; i < 100 && prefs.getString("latest_token", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return prefs.getString("latest_token", null);
    }

    /** Plays the page's answer to the auth script, then waits for the registration thread. */
    void page(String nonce, String seller) throws Exception {
        shadowOf(w).getWebViewClient().onPageFinished(w, "https://site.example/");
        // evaluateJavascript hands results back as JSON, so a returned string arrives quoted, and
        // the test quotes its object the same way.
        shadowOf(w).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(
                new JSONObject().put("nonce", nonce).put("seller_token", seller).toString()));
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("rf-fcm-register")) t.join(5000);
    }

    @Test
    public void permissionAskedOnceThenTokenStoredWhateverTheAnswer() throws Exception {
        finish();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {P}, asked.requestedPermissions);
        assertNull(prefs.getString("latest_token", null));
        // -1 is PERMISSION_DENIED; the token is fetched anyway.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
        assertEquals(FirebaseMessaging.k.get(), token());
        finish();
        // The same request object means no second request was made.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void grantedPermissionFetchesTokenWithoutAsking() throws Exception {
        shadowOf(a.getApplication()).grantPermissions(P);
        finish();
        assertEquals(FirebaseMessaging.k.get(), token());
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void pageFinishedRegistersTheTokenOnce() throws Exception {
        site = SiteStub.start(URI.create(BuildConfig.SITE_BASE_URL).getPort(), "{}");
        prefs.edit().putString("latest_token", "tok").apply();
        CookieManager.getInstance().setCookie(BuildConfig.SITE_BASE_URL, "wp_login=abc");
        // An empty seller token is left out of the body instead of being sent empty.
        page("n1", "");
        assertTrue(shadowOf(w).getLastEvaluatedJavascript().contains("rf-rest-nonce"));
        assertEquals("tok", prefs.getString("registered_token", null));
        SiteStub.Registration r = site.registrations.get(0);
        assertEquals("n1", r.nonce);
        assertEquals("wp_login=abc", r.cookie);
        JSONObject body = new JSONObject(r.body);
        assertEquals("tok", body.getString("token"));
        assertEquals("android", body.getString("platform"));
        assertFalse(body.has("seller_token"));
        // The registered token now equals the latest, so this second load sends nothing.
        page("n1", "");
        assertEquals(1, site.registrations.size());
    }

    @Test
    public void loggedOutSendsNothingAndOnlyTwoXxStores() throws Exception {
        site = SiteStub.start(URI.create(BuildConfig.SITE_BASE_URL).getPort(), "{}");
        // No token is stored yet, so nothing can be sent.
        page("n", "st");
        prefs.edit().putString("latest_token", "tok").apply();
        // With neither a nonce nor a seller token, the user counts as logged out.
        page("", "");
        assertEquals(0, site.registrations.size());
        for (int status : new int[] {401, 403, 500, 0}) {
            site.status = status;
            // registered_token stays null after each failure, so every later load sends again;
            // only status 0 leaves it set.
            page("", "st");
            assertEquals(status == 0 ? "tok" : null, prefs.getString("registered_token", null));
        }
        SiteStub.Registration r = site.registrations.get(3);
        // An empty nonce is not sent, while the seller token alone is enough to register.
        assertNull(r.nonce);
        assertEquals("st", new JSONObject(r.body).getString("seller_token"));
    }
}

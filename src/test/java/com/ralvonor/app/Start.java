/*
 * Drives MainActivity through one scripted session under Robolectric and prints what each step
 * leaves behind. One ShadowWebView handle stands in for the page throughout. finishPage feeds the
 * client onPageFinished plus the auth script's reply. idle advances the main looper, sleeps so the
 * app's own threads can post back, then drains the looper again. Order matters: the permission
 * answer and the FCM token must arrive before the second finishPage, because registration with the
 * site is only checked after it. Each later step is switched on by its own system property, and
 * all of them act on the current activity, which a recreate replaces.
 */
package com.ralvonor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.auth.signin.GoogleSignInBridge;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralvonor.app.push.RFMessagingService;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The README's start: Robolectric launches MainActivity as Android does (from -Dlink as a VIEW intent, else the
 * launcher) and prints what the WebView loaded. The host has no web engine, so it then plays the page: it finishes
 * loading (with -Dnonce / -Dseller as its auth) and, once the token is there, a next page; optionally it calls RFAndroid.signInWithGoogle() answered with
 * -Dsignin as the ID token, taps the link -Dtap, pulls to refresh (-Dpull), recreates the activity (-Drecreate),
 * presses back -Dback times, and delivers a push message of -Dpush (key=value,...).
 * Not part of the suite: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup() takes the activity through create, start, resume and visible, so the WebView has
        // already been asked to load a URL when it is printed below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        WebView webView = activity.binding.webview;
        // The shadow records the loaded URLs, registered JavaScript interfaces and evaluated
        // scripts that the steps below read and answer.
        ShadowWebView page = shadowOf(webView);
        System.out.println("WebView loaded: " + page.getLastLoadedUrl());

        finishPage(page, webView);
        // dispatchOnPreDraw returns false while any pre-draw listener cancels the draw, so the
        // negation prints true once the splash screen's keep condition has let go.
        System.out.println("Page finished; splash released: " + !activity.findViewById(android.R.id.content)
                .getViewTreeObserver().dispatchOnPreDraw());
        // Three seconds of looper time lets delayed work run, such as a runtime permission
        // request, before the request is inspected.
        idle(Duration.ofSeconds(3));
        // Null when the activity asked for nothing; only the first permission of the last request
        // is answered.
        String asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
        if (asked != null) {
            System.out.println("Permission asked: " + asked + "; answering granted");
            shadowOf(activity).grantPermissions(asked);
            // 0 is PackageManager.PERMISSION_GRANTED; granting on the shadow does not call the
            // activity back, so the result is delivered by hand with the request's own code.
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    new String[]{asked}, new int[]{0});
        }
        idle(Duration.ofSeconds(2));
        // Reads preferences file "rf_fcm" in private mode (0); null means no token has arrived
        // yet.
        System.out.println("FCM token: " + activity.getSharedPreferences("rf_fcm", 0).getString("latest_token", null));
        // The second finishPage plays the next page load, and the token registration it triggers
        // is what registered_token shows below.
        finishPage(page, webView);
        idle(Duration.ZERO);
        System.out.println("Next page finished; token registered with the site: "
                + activity.getSharedPreferences("rf_fcm", 0).getString("registered_token", null));
        // Null when no AlertDialog was ever shown, which prints "none".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Update dialog: " + (dialog == null ? "none"
                : ((TextView) dialog.findViewById(android.R.id.message)).getText()));

        String signIn = System.getProperty("signin");
        if (signIn != null) {
            ((GoogleSignInBridge) page.getJavascriptInterface("RFAndroid")).signInWithGoogle();
            idle(Duration.ZERO);
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            System.out.println("Sign-in screen: " + started.getAction());
            // -1 is Activity.RESULT_OK, and the stub account under "googleSignInAccount" carries
            // -Dsignin as its ID token.
            shadowOf(activity).receiveResult(started, -1,
                    new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(signIn)));
            // The sign-in result returns to the page through evaluateJavascript, so the last
            // evaluated script shows what the page received.
            System.out.println("Page got: " + page.getLastEvaluatedJavascript());
        }

        String tap = System.getProperty("tap");
        if (tap != null) {
            // The proxy answers every method with the Uri, so only getUrl() returns the right
            // type; the client under test may call nothing else on this request.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(tap));
            // True means the app took the URL out of the WebView, in which case the activity it
            // started is read back and its action printed.
            boolean outside = page.getWebViewClient().shouldOverrideUrlLoading(webView, request);
            System.out.println("Tapped " + tap + ": " + (outside
                    ? "opened outside with " + shadowOf(activity).getNextStartedActivity().getAction() : "stays in the WebView"));
        }
        if (Boolean.getBoolean("pull")) {
            View swipe = activity.binding.swipe;
            // Down at y=10, a move to y=300, then up: the 290 px pull is well past the stub
            // layout's 64 px threshold, so the refresh starts on the move if the WebView cannot
            // scroll up.
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
                // Arguments are downTime, eventTime, action, x, y and metaState; only the action
                // and y matter to the layout.
                swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
            }
            System.out.println("Pulled at the top: WebView reloads " + page.getReloadInvocations());
        }
        if (Boolean.getBoolean("recreate")) {
            // Adds a history entry so that a restored back-forward list can be told apart from a
            // fresh load of the home page.
            page.pushEntryToHistory("https://site.example/shop/");
            controller.recreate();
            // recreate() destroys the old instance, so the activity, WebView and shadow handles
            // all have to be read again.
            activity = controller.get();
            webView = activity.binding.webview;
            page = shadowOf(webView);
            System.out.println("Recreated: history of " + webView.copyBackForwardList().getSize()
                    + " restored, showing " + page.getLastLoadedUrl() + " (a fresh load would be the home page)");
        }

        // Integer.getInteger falls back to 0, so back is only pressed when -Dback is set.
        for (int i = Integer.getInteger("back", 0); i > 0; i--) {
            activity.onBackPressed();
            idle(Duration.ZERO);
            View bar = activity.findViewById(android.R.id.content);
            // A content view holding more than one child is taken to mean the hint bar was
            // attached beside the layout.
            System.out.println("Back: " + (activity.isFinishing() ? "finishing" : "hint bar shown: "
                    + (((android.view.ViewGroup) bar).getChildCount() > 1)));
        }

        String push = System.getProperty("push");
        if (push != null) {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
            // For example "title=Hi,url=/shop" gives the extras title=Hi and url=/shop; the limit
            // of 2 keeps any further '=' inside the value, and a pair with no '=' throws
            // ArrayIndexOutOfBoundsException.
            for (String pair : push.split(",")) {
                String[] kv = pair.split("=", 2);
                message.putExtra(kv[0], kv[1]);
            }
            // startCommand(0, 1) hands the intent to the service as the messaging broadcast would,
            // with flags 0 and start id 1.
            Robolectric.buildService(RFMessagingService.class, message).create().startCommand(0, 1);
            NotificationManager nm = activity.getSystemService(NotificationManager.class);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> "
                        + shadowOf(n.contentIntent).getSavedIntent().getData());
            }
        }
    }

    /** Plays the engine's page finished and the page's answer to the auth script. */
    private static void finishPage(ShadowWebView page, WebView webView) throws Exception {
        // Reporting the last loaded URL as finished makes the app evaluate its auth script, whose
        // callback the next lines answer.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        JSONObject auth = new JSONObject().put("nonce", System.getProperty("nonce", ""))
                .put("seller_token", System.getProperty("seller", ""));
        // evaluateJavascript callbacks receive the result JSON-encoded, so the object's text is
        // quoted once more, as a script returning that string would produce.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(auth.toString()));
    }

    /** Lets the app's own threads answer, then runs what they posted to the UI thread. */
    private static void idle(Duration duration) throws InterruptedException {
        // Runs every main-looper task that falls due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        // Gives real background threads 1.5 s to finish; the final idle then runs whatever they
        // posted to the main thread.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

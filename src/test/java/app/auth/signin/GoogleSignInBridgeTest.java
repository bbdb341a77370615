/*
 * Drives the bridge that the WebView exposes to page script as RFAndroid, inside a real activity.
 * Each sign-in call should start a sign-in activity for result, and the result delivered back
 * should become a JavaScript call into the page, carrying either the ID token or an error message.
 * The helpers idle the main looper, deliver a result code and data, and read the last evaluated
 * script.
 */
package app.auth.signin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.ralvonor.app.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The page's RFAndroid sign-in bridge. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInBridgeTest {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView wv = activity.binding.webview;
    ShadowWebView web = shadowOf(wv);
    GoogleSignInBridge bridge = (GoogleSignInBridge) web.getJavascriptInterface("RFAndroid");

    Intent launch() {
        // Idling first lets posted work, such as the launch that follows sign-out, start the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    String answer(int code, Intent data) {
        bridge.signInWithGoogle();
        shadowOf(activity).receiveResult(launch(), code, data);
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void pageSignsInAndGetsTheToken() throws Exception {
        assertTrue(bridge.isAvailable());
        // A call from a non-main thread, as page script makes, must still end in a started
        // activity.
        Thread js = new Thread(bridge::signInWithGoogle);
        js.start();
        js.join();
        Intent request = launch();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.getAction());
        // -1 is Activity.RESULT_OK.
        shadowOf(activity).receiveResult(request, -1,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("tok.1")));
        assertTrue(web.getLastEvaluatedJavascript().contains("rfHandleNativeGoogleToken('tok.1')"));
    }

    @Test
    public void apiModesAndErrors() {
        bridge.signInClient.apiMode = 3;
        bridge.signInWithGoogle();
        assertEquals("com.google.android.gms.auth.APPAUTH_SIGN_IN", launch().getAction());
        bridge.signInClient.apiMode = 1;
        bridge.signInWithGoogle();
        assertEquals("com.google.android.gms.auth.NO_IMPL", launch().getAction());

        String noToken = "rfHandleNativeGoogleError('Google did not return an ID token. Try again.')";
        assertTrue(answer(-1, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(null))).contains(noToken));
        // Clearing the last script makes the next check fail unless a new error is sent.
        wv.evaluateJavascript("", null);
        assertTrue(answer(-1, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(""))).contains(noToken));
        assertTrue(answer(-1, new Intent().putExtra("googleSignInStatus", new Status(12501, null)))
                .contains("rfHandleNativeGoogleError('Sign-in error (code 12501). Try again.')"));
        assertTrue(answer(-1, null).contains("(code 8)"));
        bridge.sendErrorToWeb("it's C:\\x");
        // The quote and the backslash are escaped, so the message stays one string literal in the
        // script.
        assertTrue(web.getLastEvaluatedJavascript().contains("rfHandleNativeGoogleError('it\\'s C:\\\\x')"));
        wv.evaluateJavascript("", null);
        // A cancelled result, code 0, sends nothing to the page.
        assertEquals("", answer(0, null));
    }
}

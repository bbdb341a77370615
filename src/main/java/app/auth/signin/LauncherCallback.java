/*
 * Drives both halves of a sign-in round trip for GoogleSignInBridge. It picks an intent from the
 * client's mode and sends it out through the bridge's launcher. When the activity result arrives,
 * it is rebuilt into a GoogleSignInResult, wrapped in a completed Task and unwrapped, so success
 * and failure share one path. A non-empty ID token goes to the page function
 * rfHandleNativeGoogleToken. A missing token or an ApiException is reported through the bridge's
 * error method.
 */
package app.auth.signin;

import C0.j_2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import tasks.CompleteListener;
import tasks.Task;
import tasks.Tasks;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.logging.Logger;

/**
 * onCompleteTask builds and launches the sign-in intent. onActivityResult turns the returned result into a token or an error
 * message for the page.
 */
public final class LauncherCallback implements ActivityResultCallback<ActivityResult>, CompleteListener {
    /**
     * The launcher, client and WebView provider are read from this bridge on each call, not cached
     * here.
     */
    public final GoogleSignInBridge bridge;

    public LauncherCallback(GoogleSignInBridge googleSignInBridge) {
        this.bridge = googleSignInBridge;
    }

    // Launches the sign-in intent that matches the client's API mode.
    @Override
    public void onCompleteTask(Task task) {
        GoogleSignInBridge bridge = this.bridge;
        ActivityResultLauncher<Intent> launcher = bridge.launcher;
        GoogleSignInClient client = bridge.signInClient;
        int mode = client.c();
        // For example, mode 3 gives index 2 and the APPAUTH_SIGN_IN action. Mode 4 gives index 3
        // and the intent as built. Any other non-zero mode gets the NO_IMPL action.
        int modeIndex = mode - 1;
        if (mode == 0) {
            throw null;
        }
        Api.ApiOptions apiOptions = client.d;
        Context context = client.a;
        Intent intent;
        if (modeIndex != 2) {
            if (modeIndex != 3) {
                GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
                Object[] logArgs = new Object[0];
                j_2.a.d("getNoImplementationSignInIntent()", logArgs);
                intent = j_2.a(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = j_2.a(context, (GoogleSignInOptions) apiOptions);
            }
        } else {
            GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
            Object[] logArgs = new Object[0];
            j_2.a.d("getFallbackSignInIntent()", logArgs);
            intent = j_2.a(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        launcher.launch(intent);
    }

    // Reads the sign-in result and passes the ID token or an error to the page.
    @Override
    public void onActivityResult(ActivityResult activityResult) {
        GoogleSignInBridge bridge = this.bridge;
        int resultCode = activityResult.getResultCode();
        // -1 is Activity.RESULT_OK. Any other code, including a user cancel, is only logged, and
        // nothing is sent to the page.
        if (resultCode != -1) {
            Log.d("GoogleSignInBridge", "Sign-in cancelled or failed (resultCode=" + resultCode + ")");
        } else {
            Logger logger = j_2.a;
            Status fallbackStatus = Status.g;
            Intent data = activityResult.getData();
            GoogleSignInResult signInResult;
            // With no data intent, the result has no account and uses the fallback status
            // Status.g.
            if (data == null) {
                signInResult = new GoogleSignInResult(null, fallbackStatus);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // An account in the extras wins regardless of any stored status and is paired with
                // Status.e. Without one, the stored status is used, or the fallback if none was
                // stored.
                if (account == null) {
                    signInResult = new GoogleSignInResult(null, status != null ? status : fallbackStatus);
                } else {
                    signInResult = new GoogleSignInResult(account, Status.e);
                }
            }
            Status resultStatus = signInResult.a;
            GoogleSignInAccount signedInAccount;
            Task<GoogleSignInAccount> resultTask;
            // Success needs both a status field a of zero or less and an account. Otherwise the
            // task fails, as a ResolvableApiException when the status field c is set and as a
            // plain ApiException when it is not.
            if (resultStatus.a <= 0 && (signedInAccount = signInResult.b) != null) {
                resultTask = Tasks.forResult(signedInAccount);
            } else {
                resultTask = Tasks.forException(resultStatus.c != null ? new ResolvableApiException(resultStatus) : new ApiException(resultStatus));
            }
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) resultTask.getResult(ApiException.class);
                String idToken;
                if (account != null) {
                    idToken = account.c;
                } else {
                    idToken = null;
                }
                // Null and empty tokens both take the error path with a fixed retry message.
                if (idToken != null && idToken.length() != 0) {
                    // If the page has not defined rfHandleNativeGoogleToken, the script only logs
                    // a console warning and the token is dropped.
                    String js = "if (typeof rfHandleNativeGoogleToken === 'function') { rfHandleNativeGoogleToken('" + idToken
                            + "'); } else { console.warn('rfHandleNativeGoogleToken missing \u2014 page not ready?'); }";
                    ((WebView) bridge.webView.invoke()).evaluateJavascript(js, null);
                } else {
                    Log.w("GoogleSignInBridge", "Sign-in succeeded but no ID token returned.");
                    bridge.sendErrorToWeb("Google did not return an ID token. Try again.");
                }
            } catch (ApiException apiError) {
                Status errorStatus = apiError.a;
                // The numeric status field a goes into both the log and the page message. For
                // example, a value of 7 gives "Sign-in error (code 7). Try again."
                Log.e("GoogleSignInBridge", "Google sign-in API error: code=" + errorStatus.a, apiError);
                bridge.sendErrorToWeb("Sign-in error (code " + errorStatus.a + "). Try again.");
            }
        }
    }
}

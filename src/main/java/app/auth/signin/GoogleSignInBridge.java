/*
 * Exposes Google sign-in to page script in a WebView and reports failures back by running script
 * in it. The constructor builds the sign-in client once, and page calls reach the bridge through
 * its @JavascriptInterface methods. LauncherCallback reads this object's launcher, client and
 * WebView provider, and sends its errors through sendErrorToWeb.
 */
package app.auth.signin;

import com.google.android.gms.common.internal.Preconditions;

import android.accounts.Account;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import app.ui.ActivityLambda;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import work.WorkRunnable;

public final class GoogleSignInBridge {
    public final ComponentActivity activity;
    /**
     * The provider is invoked every time script is sent, so the WebView is looked up at call time.
     * Its result is cast to WebView, so it must return one.
     */
    public final Function0 webView;
    public final GoogleSignInClient signInClient;
    /**
     * This is not set here, and LauncherCallback.onCompleteTask calls launch on it, so it must be
     * assigned before that runs.
     */
    public ActivityResultLauncher<Intent> launcher;

    public GoogleSignInBridge(ComponentActivity activity, ActivityLambda webViewProvider) {
        this.activity = activity;
        this.webView = webViewProvider;

        // Copies the default sign-in options and requests an ID token for the server client id.
        GoogleSignInOptions defaults = GoogleSignInOptions.k;
        new HashSet<>();
        new HashMap<>();
        Preconditions.f(defaults);
        ArrayList<Scope> defaultScopes = defaults.b;
        HashSet<Scope> scopes = new HashSet<>(defaultScopes);
        String existingClientId = defaults.g;
        Account account = defaults.c;
        String textOption = defaults.h;
        HashMap optionMap = GoogleSignInOptions.c(defaults.i);
        String lastTextOption = defaults.j;
        Preconditions.c("000000000000-placeholder.apps.googleusercontent.com");
        // Construction fails with this message if the defaults already carry a different server
        // client id. A null id or the same id passes.
        Preconditions.a("two different server client ids provided",
                existingClientId == null || existingClientId.equals("000000000000-placeholder.apps.googleusercontent.com"));
        scopes.add(GoogleSignInOptions.l);
        // When scope o is present, scope n is removed so the two are not requested together.
        if (scopes.contains(GoogleSignInOptions.o)) {
            Scope redundantScope = GoogleSignInOptions.n;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.m);
        }
        ArrayList<Scope> scopeList = new ArrayList<>(scopes);
        boolean flagOption = defaults.e;
        boolean secondFlagOption = defaults.f;
        // Everything copied above passes through unchanged except the rebuilt scope list, the
        // fixed client id and the literal true in the fourth position.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, scopeList, account, true, flagOption, secondFlagOption,
                "000000000000-placeholder.apps.googleusercontent.com", textOption, optionMap, lastTextOption);
        ApiExceptionMapper exceptionMapper = new ApiExceptionMapper();
        Looper mainLooper = activity.getMainLooper();
        Preconditions.g(mainLooper, "Looper must not be null.");
        GoogleApi.Settings settings = new GoogleApi.Settings(exceptionMapper, mainLooper);
        Api api = Auth.GOOGLE_SIGN_IN_API;
        this.signInClient = new GoogleSignInClient(
                activity,
                activity,
                api,
                gso,
                settings
        );
    }

    @JavascriptInterface
    public final boolean isAvailable() {
        return true;
    }

    @JavascriptInterface
    public final void signInWithGoogle() {
        Log.d("GoogleSignInBridge", "signInWithGoogle() called from WebView JS");
        // JavaScript interface calls arrive on a WebView background thread, not the UI thread, so
        // the work is posted to the UI thread instead of being run here.
        WorkRunnable runnable = new WorkRunnable(7, this);
        activity.runOnUiThread(runnable);
    }

    public final void sendErrorToWeb(String message) {
        // Backslashes are doubled before quotes are escaped. The reverse order would double the
        // backslash just added before each quote. For example, it's becomes it\'s, which stays
        // inside the single-quoted JS argument.
        String safe = StringsKt.replace(StringsKt.replace(message, "\\", "\\\\", false), "'", "\\'", false);
        String js = "if (typeof rfHandleNativeGoogleError === 'function') { rfHandleNativeGoogleError('" + safe + "'); }";
        ((WebView) webView.invoke()).evaluateJavascript(js, null);
    }
}

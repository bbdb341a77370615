/*
 * Function object that takes no arguments, whose mode picks one of three actions on a
 * MainActivity. Mode 0 marks the activity ready and schedules the delayed startup. Mode 1 ends a
 * pull-to-refresh and reads auth values from the page. Any other mode returns the WebView. Every
 * branch reads the activity's binding and throws Kotlin's uninitialized-property exception while
 * it is still null, so none may run before the binding is set. The script result from mode 1 goes
 * to AuthJsCallback, which decides whether to start token registration.
 */
package app.ui;

import android.webkit.WebView;

import com.ralvonor.app.MainActivity;

import com.ralvonor.app.databinding.ActivityMainBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ActivityLambda extends Lambda implements Function0 {
    public final MainActivity activity;
    public final int mode;

    public ActivityLambda(MainActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                MainActivity mainActivity = activity;
                mainActivity.isReady = true;
                // isStartupScheduled makes the 3000 ms delayed startup run only once, even though
                // ready is marked on every call.
                if (!mainActivity.isStartupScheduled) {
                    mainActivity.isStartupScheduled = true;
                    ActivityMainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // StartupRunnable with mode 1 takes its non-zero branch, which runs the update
                    // check and the messaging token request; posting on the root view runs it on
                    // the UI thread 3000 ms later.
                    StartupRunnable runnable = new StartupRunnable(mainActivity, 1);
                    binding.rootView.postDelayed(runnable, 3000L);
                }
                return Unit.INSTANCE;
            // Mode 1 stops the refresh spinner before reading the page's auth state, so the
            // spinner ends even if the script result leads nowhere.
            case 1:
                var activity = this.activity;
                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.swipe.setRefreshing(false);
                var scriptBinding = activity.binding;
                if (scriptBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                var authJsCallback = new AuthJsCallback(activity);
                WebView webView = scriptBinding.webview;

                // The script builds a JSON string with nonce, taken from the rf-rest-nonce meta
                // tag or empty, and seller_token, taken from localStorage or empty if it is
                // missing or storage throws; the callback receives that string JSON-encoded.
                webView.evaluateJavascript(
                        "(function(){var m=document.querySelector('meta[name=\"rf-rest-nonce\"]');var nonce=m?m.content:'';var st='';try{st=localStorage.getItem('rf_seller_token')||'';}catch(e){}return JSON.stringify({nonce:nonce,seller_token:st});})()",
                        authJsCallback);
                return Unit.INSTANCE;
            // Any mode other than 0 or 1 returns the WebView itself as the result, after a
            // non-null check.
            default:
                var owner = this.activity;
                ActivityMainBinding webBinding = owner.binding;
                if (webBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                WebView webview = webBinding.webview;
                Intrinsics.checkNotNullExpressionValue(webview, "webview");
                return webview;
        }
    }
}

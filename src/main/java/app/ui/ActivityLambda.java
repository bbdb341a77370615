package app.ui;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvonor.app.MainActivity;

import common.NotificationPayload;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Mode 0 starts the deferred startup, mode 1 ends the refresh and reads page auth, and any other
 * mode returns the web view.
 */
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
                mainActivity.isResumed = true;
                // isLoading makes the 3000 ms delayed startup run only once, even though resume is
                // marked on every call.
                if (!mainActivity.isLoading) {
                    mainActivity.isLoading = true;
                    NotificationPayload notificationPayload = mainActivity.binding;
                    if (notificationPayload == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Mode 1 of StartupRunnable runs the update check and the notification
                    // permission or token step.
                    StartupRunnable runnable = new StartupRunnable(mainActivity, 1);
                    ((SwipeRefreshLayout) notificationPayload.rootView).postDelayed(runnable, 3000L);
                }
                return Unit.INSTANCE;
            case 1:
                var activity = this.activity;
                NotificationPayload notificationPayload = activity.binding;
                if (notificationPayload == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) notificationPayload.swipe).setRefreshing(false);
                // binding is read and checked again before the web view is used.
                var scriptPayload = activity.binding;
                if (scriptPayload == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                var authJsCallback = new AuthJsCallback(activity);
                WebView webView = (WebView) scriptPayload.webview;

                // The script returns a JSON string with nonce and seller_token; either is empty
                // when absent, and seller_token is also empty when localStorage throws.
                webView.evaluateJavascript(
                        "(function(){var m=document.querySelector('meta[name=\"rf-rest-nonce\"]');var nonce=m?m.content:'';var st='';try{st=localStorage.getItem('rf_seller_token')||'';}catch(e){}return JSON.stringify({nonce:nonce,seller_token:st});})()",
                        authJsCallback);
                return Unit.INSTANCE;
            default:
                var owner = this.activity;
                NotificationPayload webPayload = owner.binding;
                if (webPayload == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                WebView webview = (WebView) webPayload.webview;
                // Fails fast if the webview field is null instead of returning null.
                Intrinsics.checkNotNullExpressionValue(webview, "webview");
                return webview;
        }
    }
}

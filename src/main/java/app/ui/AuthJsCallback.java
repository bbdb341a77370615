/*
 * Receives the page script's result and parses a nonce and a seller token from it. If an FCM token
 * is stored and either auth value is non-blank, it starts a background thread running DeferredTask
 * to register the token. A failed parse or an empty result becomes two empty strings, which counts
 * as logged out.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

import app.fcm.DeferredTask;

import com.ralvonor.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import org.json.JSONObject;
import org.json.JSONTokener;

import kotlin.text.StringsKt;

public final class AuthJsCallback implements ValueCallback {
    public final MainActivity activity;

    public AuthJsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The script result arrives JSON-encoded, so the auth object is a string inside a string.
        String authJson = (String) obj;

        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "this$0");

        Pair auth;
        try {
            // A null or blank result, or the literal text null (the script returned nothing),
            // means no auth signals, so no parsing is tried.
            if (authJson == null || StringsKt.isBlank(authJson)
                    || Intrinsics.areEqual(authJson, "null"))
                auth = new Pair("", "");
            else {
                // Decoding once should yield the inner JSON text; if the outer value is an object,
                // a number or JSON null, inner is null and both values stay empty.
                Object nextValue = new JSONTokener(authJson).nextValue();
                String inner = nextValue instanceof String ? (String) nextValue : null;
                if (inner == null) {
                    auth = new Pair("", "");
                } else {
                    JSONObject jsonObject = new JSONObject(inner);
                    // optString supplies an empty string for a missing key, so a page with only
                    // one of the two values still yields a usable pair.
                    var secondValue = jsonObject.optString("nonce", "");
                    var value = jsonObject.optString("seller_token", "");

                    auth = new Pair(secondValue, value);
                }
            }
        } catch (Exception e) {
            Log.w("MainActivity", "parseAuthJson failed: " + e.getMessage());
            auth = new Pair("", "");
        }

        String nonce = (String) auth.getFirst();
        String sellerToken = (String) auth.getSecond();
        Intrinsics.checkNotNullParameter(nonce, "nonce");
        Intrinsics.checkNotNullParameter(sellerToken, "sellerToken");

        // Mode 0 is private access; with no token saved under latest_token there is nothing to
        // register, and the method returns without logging.
        String fcmToken = context.getSharedPreferences("rf_fcm", 0).getString("latest_token", null);
        if (fcmToken == null) {
            return;
        }
        // Both values blank means logged out; one non-blank value is enough to register.
        if (StringsKt.isBlank(nonce) && StringsKt.isBlank(sellerToken)) {
            Log.d("FcmTokenRegistrar", "No auth signals on page (logged out); skipping");
        } else {
            if (StringsKt.isBlank(nonce) && StringsKt.isBlank(sellerToken)) {
                Log.d("FcmTokenRegistrar", "registerIfLoggedIn called without auth signals; deferring");
                return;
            }
            // DeferredTask runs on its own named thread, not on the thread that delivered this
            // callback.
            new Thread(
                    new DeferredTask(context, fcmToken, sellerToken, nonce, 0),
                    "rf-fcm-register")
                    .start();
        }
    }
}

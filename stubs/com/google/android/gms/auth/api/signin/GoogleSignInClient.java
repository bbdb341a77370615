// Stand-in for Google Play services GoogleSignInClient: the sign-in client; no Google service behind it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import tasks.Task;
import tasks.Tasks;

/**
 * The client the bridge builds: a = context, d = the sign-in options. apiMode is what c() reports
 * (1..4; 4 = the plain sign-in intent); a test may change it.
 */
public class GoogleSignInClient {
    public final Context a;
    public final Activity activity;
    public final Api api;
    public final Api.ApiOptions d;
    public final GoogleApi.Settings settings;
    public int apiMode = 4;

    public GoogleSignInClient(Context a, Activity activity, Api api, GoogleSignInOptions d, GoogleApi.Settings settings) {
        this.a = a;
        this.activity = activity;
        this.api = api;
        this.d = d;
        this.settings = settings;
    }

    /** The API mode, 1..4, that picks the sign-in intent. */
    public int c() {
        return apiMode;
    }

    /** Nobody is signed in with the stand-in, so signing out is done at once. */
    public Task signOut() {
        // Completes at once with null and clears nothing; the library's signOut clears the stored
        // account through Play services.
        return Tasks.forResult(null);
    }
}

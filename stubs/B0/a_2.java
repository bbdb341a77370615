// Stand-in for Google Play services GoogleSignInClient: the sign-in client; no Google service behind it.
package B0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import tasks.Task;
import tasks.Tasks;

/**
 * The client the bridge builds: a = context, d = the sign-in options. apiMode is what c() reports
 * (1..4; 4 = the plain sign-in intent); a test may change it.
 */
public class a_2 {
    public final Context a;
    public final Activity activity;
    public final A0.a_2 api;
    public final F0.a_2 d;
    public final F0.e_2 settings;
    public int apiMode = 4;

    public a_2(Context a, Activity activity, A0.a_2 api, GoogleSignInOptions d, F0.e_2 settings) {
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
        return Tasks.forResult(null);
    }
}

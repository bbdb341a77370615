// Stand-in for Google Play services sign-in helpers: builds the sign-in Intent and holds their logger.
package C0;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

/** The sign-in Intent and the logger of the sign-in helpers. */
public final class j_2 {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    public static final Logger a = new Logger("GoogleSignInCommon");

    private j_2() {
    }

    /** An Intent for the app's own package with ACTION_SIGN_IN, carrying the server client id. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.g);
        return intent;
    }
}

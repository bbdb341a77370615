// Stand-in for Google Play services Auth: holds the sign-in API a client is built for.
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

/** The sign-in API. */
public final class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api();

    private Auth() {
    }
}

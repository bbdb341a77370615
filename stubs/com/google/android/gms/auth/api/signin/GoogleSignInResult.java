// Stand-in for Google Play services GoogleSignInResult: the status and account of one sign-in.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** a = the status, b = the account (null on failure). */
public final class GoogleSignInResult {
    public final Status a;
    public final GoogleSignInAccount b;

    public GoogleSignInResult(GoogleSignInAccount b, Status a) {
        this.a = a;
        this.b = b;
    }
}

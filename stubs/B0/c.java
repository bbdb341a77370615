// Stand-in for Google Play services GoogleSignInResult: the status and account of one sign-in.
package B0;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/** a = the status, b = the account (null on failure). */
public final class c {
    public final Status a;
    public final GoogleSignInAccount b;

    public c(GoogleSignInAccount b, Status a) {
        this.a = a;
        this.b = b;
    }
}

// Stand-in for Google Play services GoogleSignInAccount: a signed-in account, here only its ID token.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

/** The account a sign-in returns (Intent extra "googleSignInAccount"); c = the ID token, may be null. */
public final class GoogleSignInAccount implements Parcelable {
    public final String c;

    public GoogleSignInAccount(String c) {
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ID token is parcelled; the library's account also carries id, email, names and
        // scopes.
        dest.writeString(c);
    }

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}

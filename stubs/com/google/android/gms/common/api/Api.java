// Stand-in for Google Play services Api: an API that a client is built for, and the options it takes.
package com.google.android.gms.common.api;

/** An API; Auth.GOOGLE_SIGN_IN_API is the sign-in one. */
public final class Api {
    /**
     * Takes no arguments, unlike the Play services Api constructor, which takes a name, a client
     * builder and a client key.
     */
    public Api() {
    }

    /** The options an API client is built with (GoogleSignInOptions is one). */
    public interface ApiOptions {
    }
}

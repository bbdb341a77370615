// Stand-in for Google Play services ApiException: a failed call, with its Status.
package com.google.android.gms.common.api;

/** A failed API call; a = its status. */
public class ApiException extends Exception {
    public final Status a;

    public ApiException(Status a) {
        // Play services builds this message from the code, a colon and the status message instead.
        super("API call failed with status code " + a.a);
        this.a = a;
    }
}

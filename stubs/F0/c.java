// Stand-in for Google Play services ApiException: a failed call, with its Status.
package F0;

import com.google.android.gms.common.api.Status;

/** A failed API call; a = its status. */
public class c extends Exception {
    public final Status a;

    public c(Status a) {
        super("API call failed with status code " + a.a);
        this.a = a;
    }
}

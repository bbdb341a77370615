// Stand-in for Google Play services ResolvableApiException: a failed call whose Status has a resolution.
package F0;

import com.google.android.gms.common.api.Status;

/** An ApiException whose status carries a resolution intent. */
public class k_2 extends c {
    public k_2(Status a) {
        super(a);
    }
}

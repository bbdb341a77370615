// Stand-in for Google Play services GoogleApi.Settings: how a client maps errors and where it calls back.
package F0;

import android.os.Looper;

/** The settings of an API client: its exception mapper and its looper. */
public final class e_2 {
    public final O1.e_2 mapper;
    public final Looper looper;

    public e_2(O1.e_2 mapper, Looper looper) {
        this.mapper = mapper;
        this.looper = looper;
    }
}

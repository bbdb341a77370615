// Stand-in for AndroidX ActivityResult: the result code and data of a started activity.
package b;

import android.content.Intent;

/** What a contract-3 launcher's callback gets: a = result code, b = the returned data (may be null). */
public final class a_2 {
    public final int a;
    public final Intent b;

    public a_2(int a, Intent b) {
        this.a = a;
        this.b = b;
    }
}

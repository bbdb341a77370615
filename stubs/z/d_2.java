// Stand-in for AndroidX ContextCompat's API 26 helper: registers a receiver with flags.
package z;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/** registerReceiver with flags, on API 26 to 32. */
public final class d_2 {
    private d_2() {
    }

    public static Intent a(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission,
            Handler handler, int flags) {
        return context.registerReceiver(receiver, filter, permission, handler, flags);
    }
}

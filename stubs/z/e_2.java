// Stand-in for AndroidX ContextCompat's API 33 helper: registers a receiver with flags.
package z;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/** registerReceiver with flags (RECEIVER_EXPORTED / RECEIVER_NOT_EXPORTED), on API 33+. */
public final class e_2 {
    private e_2() {
    }

    public static Intent a(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission,
            Handler handler, int flags) {
        return context.registerReceiver(receiver, filter, permission, handler, flags);
    }
}

/*
 * Registers the default notification channel, taking its id and name from string resources, and
 * reports whether system tracing is on. Each step checks the API level first, so older devices
 * skip the platform calls.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Trace;

import com.ralvonor.app.R;

/**
 * Creates the app's default notification channel, and tells whether system tracing is on.
 */
public final class NotificationChannels {

    /**
     * Channels exist from API 26; creating an existing channel again changes nothing.
     */
    public static void ensure(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_DEFAULT sets how intrusive the channel's notifications are when the user
            // has not changed it.
            NotificationChannel channel = new NotificationChannel(
                    context.getString(R.string.notif_default_channel_id),
                    context.getString(R.string.notif_default_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static boolean isTracingEnabled() {
        // Trace.isEnabled exists only from API 29; older devices always report false, even while
        // tracing.
        if (Build.VERSION.SDK_INT >= 29) {
            return Trace.isEnabled();
        }
        return false;
    }
}

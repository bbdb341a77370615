/*
 * Checks that RFMessagingService turns a delivered messaging intent into a notification, and that
 * it stores a refreshed token. deliver builds the event Intent, runs the service once through
 * Robolectric, and reads the notification back by its id. assertShows then checks the title, text,
 * big text, channel and tap Intent together. The tests cover field precedence: notification_* keys
 * win over plain data keys, which win over the app's defaults.
 */
package com.ralvonor.app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.ralvonor.app.MainActivity;
import com.ralvonor.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages become notifications; a new token is stored. */
@RunWith(RobolectricTestRunner.class)
public class RFMessagingServiceTest {
    /**
     * The application context shares its preferences and NotificationManager with the service
     * instance started below.
     */
    Context c = RuntimeEnvironment.getApplication();

    /** Delivers extras k1, v1, k2, v2... as the host does; answers the notification posted for id "m". */
    Notification deliver(String... kv) {
        // Every delivery uses message id "m", so the notification is found at "m".hashCode() and
        // each delivery replaces the one before it.
        Intent i = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message_id", "m");
        // kv must have an even length; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        Robolectric.buildService(RFMessagingService.class, i).create().startCommand(0, 1);
        return shadowOf(c.getSystemService(NotificationManager.class)).getNotification("m".hashCode());
    }

    static void assertShows(Notification n, String title, String body, String channel, String link) {
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(body, n.extras.getString(Notification.EXTRA_TEXT));
        // The body is also the big text, so a long message expands to show all of it.
        assertEquals(body, n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(channel, n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(link, tap.getDataString());
        // ACTION_VIEW is expected only when there is a link; without one the tap just opens
        // MainActivity.
        assertEquals(link == null ? null : Intent.ACTION_VIEW, tap.getAction());
    }

    @Test
    public void messageBecomesNotificationThatOpensTheLink() {
        // Both notification_title and title are given, and the notification_* values are the ones
        // that must show.
        Notification n = deliver("notification_title", "T", "notification_body", "B",
                "notification_channel_id", "news", "title", "dt", "body", "db", "url", "https://site.example/p");
        assertShows(n, "T", "B", "news", "https://site.example/p");
        assertEquals(R.drawable.ic_stat_rf, n.getSmallIcon().getResId());
        assertEquals(c.getColor(R.color.rf_teal), n.color);
        // A NEW_TOKEN intent with extra "token" must end up as latest_token in the "rf_fcm"
        // preferences.
        Robolectric.buildService(RFMessagingService.class, new Intent("com.google.firebase.messaging.NEW_TOKEN")
                .putExtra("token", "t9")).create().startCommand(0, 1);
        assertEquals("t9", c.getSharedPreferences("rf_fcm", 0).getString("latest_token", null));
    }

    @Test
    public void payloadFallsBackToDataThenDefaults() {
        assertShows(deliver("title", "dt", "body", "db", "channel_id", "c2", "url", "/shop"),
                "dt", "db", "c2", "https://site.example/shop");
        // With no extras at all, the notification falls back to the app name, an empty body, the
        // default channel and no link.
        assertShows(deliver(), c.getString(R.string.app_name), "",
                c.getString(R.string.notif_default_channel_id), null);
    }
}

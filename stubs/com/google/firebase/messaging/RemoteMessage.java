// Stand-in for Firebase Cloud Messaging: a received message, read from the extras of the delivered intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys: "message_id" is the message id; "notification_title", "notification_body" and
 * "notification_channel_id" form the notification block; every other key is a data entry.
 */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Only these four keys are left out, while FCM's getData drops every reserved key,
            // such as those beginning with google. or gcm.
            if (!key.equals("message_id") && !key.equals("notification_title")
                    && !key.equals("notification_body") && !key.equals("notification_channel_id")) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    /**
     * null when the message has none of the notification keys.
     */
    public Notification getNotification() {
        if (!bundle.containsKey("notification_title") && !bundle.containsKey("notification_body")
                && !bundle.containsKey("notification_channel_id")) {
            return null;
        }
        return new Notification(bundle.getString("notification_title"), bundle.getString("notification_body"),
                bundle.getString("notification_channel_id"));
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }

    /**
     * The notification block; a key it lacks reads as null.
     */
    public static final class Notification {
        private final String title;
        private final String body;
        private final String channelId;

        Notification(String title, String body, String channelId) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}

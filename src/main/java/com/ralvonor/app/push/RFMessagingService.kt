/*
 * Turns each incoming FCM message into a notification that opens MainActivity, and stores
 * refreshed tokens. onMessageReceived first ensures the channels exist. It then picks the title,
 * body and channel from the notification block or the data map, builds a PendingIntent carrying
 * the deep link and posts the notification. onNewToken saves the token under latest_token in the
 * rf_fcm preferences. It starts a DeferredTask thread only when a nonce or seller token is
 * present.
 */
package com.ralvonor.app.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ralvonor.app.MainActivity
import com.ralvonor.app.R
import app.fcm.DeferredTask
import notifications.NotificationChannels

/**
 * Handles incoming FCM messages and token refreshes.
 *
 * Title, body and channel are read from the `notification{}` block when
 * present, otherwise from `data{}`; the deep-link URL always comes from
 * `data{}`.
 */
class RFMessagingService : FirebaseMessagingService() {

    companion object {
        @JvmField val defaultFlags: Int = 0
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Channels are ensured before building because, on Android 8 and later, the channel id
        // used below must name an existing channel.
        NotificationChannels.ensure(applicationContext)

        // Extract payload — either from notification{} or from data{}.
        val n = message.notification
        val dataMap: Map<String, String> = message.data
        // Each field falls back in order from the notification block to the data map to a default.
        // The title defaults to the app name and the body to an empty string.
        val title = n?.title ?: dataMap["title"] ?: getString(R.string.app_name)
        val body  = n?.body  ?: dataMap["body"]  ?: ""
        val url   = dataMap["url"]
        val channel = n?.channelId ?: dataMap["channel_id"] ?: getString(R.string.notif_default_channel_id)

        // Intent that opens MainActivity with the deep-link URL in data.
        val openIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (!url.isNullOrBlank()) {
                action = Intent.ACTION_VIEW
                data = Uri.parse(
                    if (url.startsWith("http")) url else "https://site.example$url"
                )
            }
        }
        // The request code comes from the message id hash, so different messages usually get
        // separate PendingIntents rather than one overwritten by FLAG_UPDATE_CURRENT. Messages
        // without an id all share request code 0.
        val notifId = message.messageId?.hashCode() ?: 0
        val pi = PendingIntent.getActivity(
            this, notifId, openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_stat_rf)
            .setColor(getColor(R.color.rf_teal))
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val notification = builder.build()
        // This uses the same hash as the request code, so a repeated message id replaces its
        // earlier notification. Without an id, the current time truncated to an Int is used.
        val id = message.messageId?.hashCode() ?: System.currentTimeMillis().toInt()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(id, notification)
    }

    override fun onNewToken(token: String) {
        Log.d("RFMessagingService", "FCM token refreshed")
        // Stash the token for later registration.
        applicationContext.getSharedPreferences("rf_fcm", MODE_PRIVATE)
            .edit()
            .putString("latest_token", token)
            .apply()

        // No nonce or seller token is available here, so registration is deferred.
        val context = applicationContext
        val nonce = ""
        val sellerToken = ""
        if (nonce.isBlank() && sellerToken.isBlank()) {
            Log.d("FcmTokenRegistrar", "registerIfLoggedIn called without auth signals; deferring")
        } else {
            // The task runs on a thread named rf-fcm-register, starting with attempt count 0.
            Thread(
                DeferredTask(
                    context,
                    token,
                    nonce,
                    sellerToken,
                    /* attempt = */ 0
                ),
                "rf-fcm-register"
            ).start()
        }
    }
}

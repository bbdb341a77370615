/*
 * Checks the site for a newer build, offers it in a dialog, then downloads the APK. checkForUpdate
 * calls fetchLatestInfo, which GETs the JSON and passes it to parseInfo. It then compares the
 * result with BuildConfig.VERSION_CODE to show nothing, an optional prompt or a forced one. Button
 * clicks go to PromptClickListener. startDownload enqueues the APK with DownloadManager, stores
 * downloadId and registers a single DownloadCompleteReceiver in place of any earlier one.
 */
package app.dialog

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import com.ralvonor.app.BuildConfig
import com.ralvonor.app.R
import download.DownloadCompleteReceiver
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * AppUpdater — reads `/wp-json/rf/v1/app-version` (latest versionCode/Name,
 * minimum supported code, APK URL and changelog) and downloads the APK
 * from `apk_url` through DownloadManager.
 */
class AppUpdater(private val activity: ComponentActivity) {

    /**
     * checkForUpdate runs on a background thread and uses this handler to build and show the
     * dialog on the UI thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())
    private var downloadReceiver: DownloadCompleteReceiver? = null
    var downloadId: Long = -1L

    /**
     * The rf_updater preferences are opened lazily on first use and hold the snooze keys that
     * checkForUpdate reads.
     */
    @JvmField val lifecycleTracker: Lazy<SharedPreferences> = lazy { activity.getSharedPreferences("rf_updater", Context.MODE_PRIVATE) }

    companion object {
        @JvmStatic
        fun fetchLatestInfo(): VersionInfo {
            // This is a blocking GET with 8-second connect and read timeouts, so callers must stay
            // off the main thread. Any status other than 200 becomes an IOException, and the
            // finally block always disconnects.
            val conn = (URL("${BuildConfig.SITE_BASE_URL}/wp-json/rf/v1/app-version")
                .openConnection() as HttpURLConnection).apply {
                requestMethod  = "GET"
                connectTimeout = 8000
                readTimeout    = 8000
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", "RFApp/1.0.0 updater")
            }
            try {
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    throw java.io.IOException("HTTP ${conn.responseCode}")
                }
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                return parseInfo(body)
            } finally {
                conn.disconnect()
            }
        }

        @JvmStatic
        fun parseInfo(body: String): VersionInfo {
            // Missing keys default to 0 or an empty string; only malformed JSON throws.
            val json = JSONObject(body)
            return VersionInfo(
                json.optInt("latest_code", 0),
                json.optString("latest",   ""),
                json.optInt("min_supported_code", 0),
                json.optString("apk_url",  ""),
                json.optString("changelog",""),
            )
        }
    }

    fun messageFor(info: VersionInfo): String {
        val body = if (info.changelog.isNullOrBlank()) activity.getString(R.string.update_dialog_no_changelog) else info.changelog
        return activity.getString(R.string.update_dialog_message, info.latest, body)
    }

    /** Runs off the UI thread; the dialog is posted to the main thread. */
    fun checkForUpdate() {
        try {
            val info = fetchLatestInfo()
            // For example, an installed code of 12 with latest_code 12 stops here, while
            // latest_code 13 continues.
            if (info.latestCode <= BuildConfig.VERSION_CODE) return
            // The update is forced when the installed code is below min_supported_code, for
            // example installed 12 with a minimum of 13.
            val forced = BuildConfig.VERSION_CODE < info.minSupportedCode
            val prefs = lifecycleTracker.value
            // "Later" snoozes only the version it was pressed for; a forced update is never snoozed.
            if (!forced && prefs.getLong("snooze_until_ms", 0L) > System.currentTimeMillis()
                && prefs.getInt("dismissed_version_code", 0) >= info.latestCode) return
            mainThread.post {
                val builder = AlertDialog.Builder(activity)
                    .setTitle(R.string.update_dialog_title)
                    .setMessage(messageFor(info))
                // A forced prompt offers only Update and cannot be cancelled, while an optional
                // one adds Later. PromptClickListener receives 1 for a forced update, 0 for an
                // optional update and 2 for Later.
                if (forced) {
                    builder.setPositiveButton(R.string.update_now, PromptClickListener(this, info, 1))
                        .setCancelable(false)
                } else {
                    builder.setPositiveButton(R.string.update_now, PromptClickListener(this, info, 0))
                        .setNegativeButton(R.string.update_later, PromptClickListener(this, info, 2))
                }
                builder.show()
            }
        } catch (e: Exception) {
            // Network, HTTP and JSON failures are only logged, and no dialog appears.
            Log.w("AppUpdater", "Update check failed", e)
        }
    }

    fun startUpdate(info: VersionInfo) = startDownload(info)

    fun startDownload(info: VersionInfo) {
        val dm = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The file name is fixed, so each download replaces the one before it.
        val destFile = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk")
        // Clean any stale file from a previous run.
        if (destFile.exists()) destFile.delete()
        val request = DownloadManager.Request(Uri.parse(info.apkUrl))
            .setTitle(activity.getString(R.string.app_name))
            .setDescription(activity.getString(R.string.update_installing))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(Uri.fromFile(destFile))
            .setMimeType("application/vnd.android.package-archive")
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        // The call returns at once; completion arrives later as an ACTION_DOWNLOAD_COMPLETE
        // broadcast.
        downloadId = dm.enqueue(request)

        // Register a receiver for DownloadManager's completion broadcast.
        unregisterReceiver()
        // The preceding unregisterReceiver call means at most one receiver is registered at a
        // time.
        downloadReceiver = DownloadCompleteReceiver(this, destFile)
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            activity.registerReceiver(downloadReceiver!!, filter, null, null, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(downloadReceiver, filter, null, null)
        }
    }

    /**
     * Unregister failures are swallowed by runCatching and a null receiver is ignored, so this may
     * be called repeatedly.
     */
    fun unregisterReceiver() {
        downloadReceiver?.let {
            runCatching { activity.unregisterReceiver(it) }
            downloadReceiver = null
        }
    }
}

/*
 * POSTs the FCM token, together with fixed app fields, to a site endpoint and returns the HTTP
 * status, or -1 when writing or reading throws. Authentication comes from an optional X-WP-Nonce
 * header and the WebView's cookies for the site base URL.
 */
package app.fcm

import android.util.Log
import android.webkit.CookieManager
import com.ralvonor.app.BuildConfig
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * FcmRegistrar — POSTs the device's FCM token to the REST endpoint
 * `/wp-json/rf/v1/fcm-register`.
 *
 * Returns the HTTP status code, or -1 if the request failed.
 */
object FcmRegistrar {

    @JvmStatic
    fun register(token: String, nonce: String, sellerToken: String): Int {
        val url = URL("${BuildConfig.SITE_BASE_URL}/wp-json/rf/v1/fcm-register")
            .openConnection() as HttpURLConnection
        url.requestMethod = "POST"
        url.connectTimeout = 10000
        url.readTimeout    = 10000
        url.doOutput = true
        url.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        url.setRequestProperty("Accept",       "application/json")
        url.setRequestProperty("User-Agent",   "RFApp/1.0.0 fcm-registrar")
        // A blank nonce leaves the header out.
        if (!nonce.isNullOrBlank()) url.setRequestProperty("X-WP-Nonce", nonce)

        // Forward the WebView's cookies for the site.
        val siteRoot = BuildConfig.SITE_BASE_URL
        // CookieManager can return null when no cookie is stored, and in that case no Cookie
        // header is sent.
        val cookie = CookieManager.getInstance().getCookie(siteRoot)
        if (!cookie.isNullOrBlank()) url.setRequestProperty("Cookie", cookie)

        val payload = JSONObject().apply {
            put("token",         token)
            put("platform",      "android")
            put("package",       "com.example.app")
            put("version",       "1.0.0")
            put("version_code",  1)
            // seller_token is added only when it is non-blank.
            if (!sellerToken.isNullOrBlank()) put("seller_token", sellerToken)
        }.toString()

        try {
            url.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
            // Every status, including error statuses, is returned to the caller; only an exception
            // maps to -1.
            val code = url.responseCode
            Log.d("FcmTokenRegistrar", "POST /wp-json/rf/v1/fcm-register → HTTP $code")
            return code
        } catch (e: Exception) {
            Log.w("FcmTokenRegistrar", "POST /wp-json/rf/v1/fcm-register threw: ${e.message}")
            return -1
        } finally {
            url.disconnect()
        }
    }
}

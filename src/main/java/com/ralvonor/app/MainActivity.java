/*
 * Runs the app's single screen: a WebView inside a pull-to-refresh layout that loads the site,
 * exposes a JavaScript bridge object for sign-in, and opens VIEW links for the site's host.
 * onCreate wires the WebView settings, cookie policy, clients, scroll, refresh and back handling,
 * then loads either the incoming deep link or the default entry address, or restores saved WebView
 * state. parseDeepLink is shared by onCreate and onNewIntent, so a link that arrives later also
 * loads into the same WebView. Cookies are flushed on pause, and WebView history is saved and
 * restored through the instance-state bundle.
 */
package com.ralvonor.app;

import com.ralvonor.app.databinding.ActivityMainBinding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.splashscreen.SplashScreen;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.NotificationPermissionHandler;
import app.ui.RefreshListener;
import app.ui.ScrollListener;
import app.ui.BackPressHandler;
import app.ui.ActivityLambda;
import app.ui.StartupRunnable;

import app.auth.signin.GoogleSignInBridge;
import app.auth.signin.LauncherCallback;

import com.ralvonor.app.push.RFMessagingService;

import app.dialog.AppUpdater;

import app.web.NavigationWebViewClient;
import app.web.ChromeWebViewClient;

import kotlin.text.StringsKt;

import notifications.NotificationChannels;

import java.util.List;
import java.util.Locale;

/**
 * Hosts the site in a WebView with pull-to-refresh, a JavaScript bridge for
 * Google Sign-In and handling of incoming deep links.
 */
public final class MainActivity extends ComponentActivity {
    /**
     * Final and registered in the constructor, because result launchers must be registered before
     * the activity reaches STARTED.
     */
    public final ActivityResultLauncher<String> permissionLauncher;

    /**
     * Set in onCreate; onNewIntent and onSaveInstanceState dereference it without a null check, so
     * they rely on onCreate having finished.
     */
    public ActivityMainBinding binding;
    /**
     * Null until onCreate creates it, hence the null check in onDestroy.
     */
    public AppUpdater appUpdater;

    // ── Flags ──────────────────────────────────────────────────────────────
    public boolean isReady;
    public boolean isTokenRequested;
    public boolean isStartupScheduled;

    // ── Google Sign-In bridge ──────────────────────────────────────────────
    public GoogleSignInBridge googleSignInBridge;

    // ─────────────────────────────────────────────────────────────────────────
    // Deep-link parsing
    // ─────────────────────────────────────────────────────────────────────────
    public static String parseDeepLink(Intent intent) {
        // A null intent yields a null action, which fails the comparison, so the method returns
        // null.
        boolean isViewIntent = "android.intent.action.VIEW".equals(intent == null ? null : intent.getAction());
        if (!isViewIntent) {
            return null;
        }

        Uri uri = intent.getData();
        String host = uri == null ? null : uri.getHost();
        if (host == null) {
            return null;
        }

        // Locale.ROOT keeps the host comparison independent of the device language, so mixed-case
        // hosts still match the site's host with or without the www prefix.
        String normalizedHost = host.toLowerCase(Locale.ROOT);
        if (normalizedHost.equals("site.example") || normalizedHost.equals("www.site.example")) {
            // Splitting on "=" with limit 0 returns every part: "app=android-v1" gives ["app",
            // "android-v1"], while a value such as "a=b=c" gives three parts.
            List keyVal = StringsKt.split(BuildConfig.APP_MODE_QUERY, new String[]{"="}, false, 0);
            // Unless the split query holds exactly two entries, the link is used unchanged.
            if (keyVal.size() != 2) {
                return uri.toString();
            }

            String key = (String)keyVal.get(0);
            String value = (String)keyVal.get(1);
            // Any existing value for the key, even an empty one, is kept: a link already carrying
            // app=x is returned as is.
            String existing = uri.getQueryParameter(key);
            if (existing != null) {
                return uri.toString();
            }

            // For example, a link to the site's /page path with no query becomes
            // /page?app=android-v1.
            Uri withParam = uri.buildUpon()
                    .appendQueryParameter(key, value)
                    .build();
            return withParam.toString();
        }

        return null;
    }

    public MainActivity() {
        NotificationPermissionHandler permissionCallback = new NotificationPermissionHandler(this);
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), permissionCallback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The splash screen is installed before super.onCreate, as the splash-screen library
        // requires.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        NotificationPermissionHandler listener = new NotificationPermissionHandler(this);
        splashScreen.setKeepOnScreenCondition(listener);
        super.onCreate(savedInstanceState);

        GoogleSignInBridge bridge = new GoogleSignInBridge(
                this,
                new ActivityLambda(this, 2)
        );
        this.googleSignInBridge = bridge;
        this.googleSignInBridge.launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherCallback(bridge));

        View inflatedView = getLayoutInflater().inflate(R.layout.activity_main, null, false);

        // Look for the WebView among the root's children.
        WebView webviewView = null;
        // Only the root's children are searched, and the first child containing the view wins; the
        // root itself is not checked.
        if (inflatedView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup)inflatedView;
            int childCount = root.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                webviewView = root.getChildAt(i).findViewById(R.id.webview);
                if (webviewView != null) {
                    break;
                }
            }
        }

        if (webviewView == null) {
            String resourceId = inflatedView.getResources().getResourceName(R.id.webview);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
        }

        // The root is passed as both the root and the refresh layout, so the layout's root must be
        // a SwipeRefreshLayout or this cast throws.
        this.binding = new ActivityMainBinding((SwipeRefreshLayout)inflatedView, (SwipeRefreshLayout)inflatedView, webviewView);
        setContentView(inflatedView);

        WebView webview = this.binding.webview;

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // http resources on an https page are blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setMediaPlaybackRequiresUserGesture(true);

        String prevUa = settings.getUserAgentString();
        // The tag is appended to the default agent string, giving "<default agent> RFApp/1.0.0".
        settings.setUserAgentString(prevUa + " " + BuildConfig.APP_USER_AGENT_TAG);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it is set here as well as the
        // global flag.
        cookieManager.setAcceptThirdPartyCookies(webview, true);

        ActivityLambda onPageReady = new ActivityLambda(this, 0);
        ActivityLambda onPageAuth = new ActivityLambda(this, 1);
        NavigationWebViewClient webViewClient = new NavigationWebViewClient(onPageReady, onPageAuth);

        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(new ChromeWebViewClient(this));

        // Page JavaScript reaches the bridge as window.RFAndroid; only its methods annotated with
        // JavascriptInterface are callable.
        webview.addJavascriptInterface(bridge, "RFAndroid");

        SwipeRefreshLayout swipe = this.binding.swipe;
        swipe.setOnRefreshListener(new RefreshListener(webview));
        webview.getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(swipe, webview));

        BackPressHandler backCallback = new BackPressHandler(webview, this);
        // Registering with the activity as owner removes the callback automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        this.appUpdater = new AppUpdater(this);

        // Reading the field makes sure the service class is initialised first.
        int defaultChannelI = RFMessagingService.defaultFlags;
        NotificationChannels.ensure(this);

        String deepLink = parseDeepLink(getIntent());
        // On a fresh start the deep link or default address is loaded; after recreation the
        // history saved in onSaveInstanceState is restored instead, and any deep link in the
        // intent is not loaded.
        if (savedInstanceState == null) {
            if (deepLink == null) {
                // The default entry address is the site root plus the app-mode pair, added only
                // when the split yields exactly two parts.
                Uri.Builder builder = Uri.parse("https://site.example").buildUpon();
                List keyVal = StringsKt.split(BuildConfig.APP_MODE_QUERY, new String[]{"="}, false, 0);
                if (keyVal.size() == 2) {
                    builder.appendQueryParameter((String)keyVal.get(0), (String)keyVal.get(1));
                }

                deepLink = builder.build().toString();
            }

            webview.loadUrl(deepLink);
        } else {
            webview.restoreState(savedInstanceState);
        }

        StartupRunnable runnable = new StartupRunnable(this, 0);
        // Posting on the WebView runs the task on the main thread about five seconds after
        // creation.
        webview.postDelayed(runnable, 5000L);
    }

    @Override
    public final void onDestroy() {
        AppUpdater updater = this.appUpdater;
        if (updater != null) {
            updater.unregisterReceiver();
        }

        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest link.
        setIntent(intent);
        String deepLink = parseDeepLink(intent);
        if (deepLink == null) {
            return;
        }

        Log.d("MainActivity", "onNewIntent deep link: " + deepLink);

        // Loads into the existing WebView, so the new page is added to its current back history.
        this.binding.webview.loadUrl(deepLink);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Writes in-memory cookies to storage so a login session survives if the process is killed
        // while paused.
        CookieManager.getInstance().flush();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the WebView's back/forward list in the bundle that onCreate later passes to
        // restoreState.
        this.binding.webview.saveState(outState);
    }
}

package com.ralvonor.app;

import android.app.Application;
import android.webkit.CookieManager;

/**
 * Enables cookie storage before any WebView is created.
 */
public final class RFApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so the first WebView request already accepts
        // cookies.
        CookieManager.getInstance().setAcceptCookie(true);
    }
}

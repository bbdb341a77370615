package com.ralvonor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher intent opens the site in a configured WebView. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchLoadsTheSiteWithTheAppQuery() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        WebView webView = (WebView) activity.binding.webview;

        assertEquals("https://site.example?app=android-v1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" RFApp/1.0.0"));
    }
}

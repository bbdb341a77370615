/*
 * Checks the update flow end to end against a local stub that serves version JSON on the site's
 * port. A newer version prompts, a forced one cannot be dismissed, Later snoozes that version for
 * a day, and Update downloads the package and opens the installer once its own download completes.
 * The helpers build the JSON, start the stub, run one check and return the newest dialog, which
 * may be an older one when the check showed nothing new.
 */
package app.dialog;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import app.ui.StartupRunnable;
import com.ralvonor.app.BuildConfig;
import com.ralvonor.app.MainActivity;
import java.net.URI;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import site.SiteStub;

/** The in-app update check, prompt, snooze and download. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = ctl.get();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the JSON an update check reads; code 2 shows as version 1.2, and min is the lowest
     * supported code.
     */
    static String v(int code, int min, String log) {
        return "{\"latest_code\":" + code + ",\"latest\":\"1." + code + "\",\"min_supported_code\":" + min
                + ",\"apk_url\":\"http://127.0.0.1:1/rf.apk\",\"changelog\":\"" + log + "\"}";
    }

    static SiteStub site(String json) throws Exception {
        return SiteStub.start(URI.create(BuildConfig.SITE_BASE_URL).getPort(), json);
    }

    /**
     * The check runs on a thread with this name, so joining it waits for the answer before the
     * stub stops.
     */
    static void joinCheck() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("rf-update-check")) t.join();
        }
    }

    AlertDialog check(String json) throws Exception {
        SiteStub s = site(json);
        try {
            activity.appUpdater.checkForUpdate();
        } finally {
            // Stopping in finally frees the port for the next check even when the call throws.
            s.stop();
        }
        idle();
        // Returns null when no dialog was ever shown, or the previous dialog when this check
        // showed none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pageFinishedLeadsToThePrompt() throws Exception {
        SiteStub s = site(v(2, 0, "Faster pages"));
        try {
            WebView wv = activity.binding.webview;
            shadowOf(wv).getWebViewClient().onPageFinished(wv, "https://site.example/");
            // Three seconds covers the delayed startup work that begins the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            joinCheck();
        } finally {
            s.stop();
        }
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Version 1.2 is available.\n\nFaster pages", shadowOf(d).getMessage().toString());
        assertEquals("Later", d.getButton(BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(d).isCancelable());
    }

    @Test
    public void notNewerUnreachableAndForced() throws Exception {
        // Code 1 is not newer, so no dialog appears.
        assertNull(check(v(1, 0, "")));
        // No stub is running here, so this check cannot connect and must still show nothing.
        activity.appUpdater.checkForUpdate();
        assertNull(check("not json"));
        // A blank changelog falls back to a default text, and min 2 makes the update forced.
        AlertDialog d = check(v(3, 2, " "));
        assertEquals("Version 1.3 is available.\n\nBug fixes and improvements.", shadowOf(d).getMessage().toString());
        assertFalse(shadowOf(d).isCancelable());
        // 8 is View.GONE, so a forced update hides Later.
        assertEquals(8, d.getButton(BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void laterSnoozesThatVersionOnly() throws Exception {
        AlertDialog d = check(v(3, 0, "x"));
        d.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        // Starting from minus the time after the click and adding the stored deadline leaves the
        // snooze length, which must be one day (86400000 ms) to within a second.
        long left = -System.currentTimeMillis();
        SharedPreferences p = activity.appUpdater.lifecycleTracker.getValue();
        assertEquals(3, p.getInt("dismissed_version_code", 0));
        left += p.getLong("snooze_until_ms", 0);
        assertTrue(left <= 86400000L && left > 86399000L);
        // While snoozed, the same or an older version shows no new dialog, so the latest dialog is
        // still d.
        assertSame(d, check(v(3, 0, "x")));
        assertSame(d, check(v(2, 0, "x")));
        AlertDialog newer = check(v(4, 0, "x"));
        assertNotSame(d, newer);
        // A forced update shows even for the snoozed version.
        assertNotSame(newer, check(v(3, 3, "x")));
        new StartupRunnable(activity, 1).run();
        joinCheck();
        // The log records why a snoozed version was skipped.
        assertTrue(ShadowLog.getLogsForTag("AppUpdater").stream().anyMatch(l -> l.msg.endsWith("; only a newer or forced update shows.")));
    }

    @Test
    public void updateDownloadsThenOpensTheInstaller() throws Exception {
        check(v(2, 0, "x")).getButton(BUTTON_POSITIVE).performClick();
        idle();
        long id = activity.appUpdater.getDownloadId();
        DownloadManager dm = activity.getSystemService(DownloadManager.class);
        DownloadManager.Request r = shadowOf(dm).getRequest(id);
        assertEquals("http://127.0.0.1:1/rf.apk", shadowOf(r).getUri().toString());
        assertTrue(shadowOf(r).getDestination().getPath().endsWith("/app-update.apk"));
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A completion broadcast for another id must not start the installer.
        activity.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());
        // Exactly one completion receiver is registered, and destroying the activity removes it.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(done).size());
        ctl.destroy();
        assertEquals(0, shadowOf(activity.getApplication()).getReceiversForIntent(done).size());
    }
}

/*
 * Startup steps for MainActivity; ActivityLambda posts this runnable with mode 1 three seconds
 * after the activity becomes ready. That branch starts a background update check unless the
 * activity is finishing or destroyed. It then requests the Firebase Messaging token once per
 * activity, guarded by isTokenRequested. On Android 13 and later without notification permission,
 * it launches the permission request instead.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.dialog.AppUpdater;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ralvonor.app.MainActivity;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;

import kotlin.jvm.internal.Intrinsics;

import jobs.Job;

import listeners.ActivityCallback;

import store.TokenStore;

import tasks.TaskCompletionSource;

import work.WorkRunnable;

/**
 * Mode 0 marks the activity ready; any other mode runs the delayed startup checks.
 */
public final class StartupRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public StartupRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                MainActivity mainActivity = activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.isReady = true;
                return;
            }
            default: {
                MainActivity mainActivity = activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The activity may close during the three-second delay; the update check is then
                // skipped, but the token step below still runs.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    AppUpdater appUpdater = mainActivity.appUpdater;
                    if (appUpdater == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appUpdater");
                        throw null;
                    }
                    // The value of lifecycleTracker is used as SharedPreferences; a missing
                    // snooze_until_ms reads as 0, which is always in the past.
                    long snoozeUntil = ((SharedPreferences) appUpdater.lifecycleTracker.getValue())
                            .getLong("snooze_until_ms", 0L);
                    // This branch only logs; the check thread below starts whether or not a snooze
                    // is active.
                    if (snoozeUntil > System.currentTimeMillis()) {
                        Log.d("AppUpdater", "Optional update snoozed until " + snoozeUntil + "; only a newer or forced update shows.");
                    }
                    // The update check runs on its own named thread, not on the UI thread this
                    // runnable was posted to.
                    new Thread(new WorkRunnable(9, appUpdater), "rf-update-check").start();
                }
                // isTokenRequested allows one token request or permission prompt per activity
                // instance, even if this runnable runs again.
                if (!mainActivity.isTokenRequested) {
                    mainActivity.isTokenRequested = true;
                    // Below API 33 notifications need no runtime permission; a result of 0 from
                    // checkSelfPermission means the permission is granted.
                    if (Build.VERSION.SDK_INT < 33
                            || ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") == 0) {
                        TokenStore store = FirebaseMessaging.k;
                        FirebaseMessaging firebaseMessaging;
                        synchronized (FirebaseMessaging.class) {
                            firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
                        }
                        TaskCompletionSource completionSource = new TaskCompletionSource();
                        Job job = new Job(firebaseMessaging, 6, completionSource);
                        firebaseMessaging.f.execute(job);
                        completionSource.task.addListener(new ActivityCallback(7, mainActivity));
                        return;
                    }
                    // Without the permission, the launcher asks the user and its result callback
                    // takes over the token request.
                    mainActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    return;
                }
                return;
            }
        }
    }
}

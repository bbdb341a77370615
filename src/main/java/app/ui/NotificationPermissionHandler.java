/*
 * Serves MainActivity as both the splash screen's keep-on-screen condition and the result callback
 * of the notification permission request. Whether permission was granted or denied, the result
 * handler requests a Firebase Messaging token in the same way: it runs a Job on the messaging
 * executor and attaches an ActivityCallback to the task it completes.
 */
package app.ui;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.splashscreen.SplashScreen;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ralvonor.app.MainActivity;

import com.google.firebase.FirebaseApp;

import kotlin.jvm.internal.Intrinsics;

import jobs.Job;

import listeners.ActivityCallback;

import store.TokenStore;

import tasks.TaskCompletionSource;

/**
 * shouldKeepOnScreen stays true until the activity is ready; the permission result triggers the messaging
 * token fetch.
 */
public final class NotificationPermissionHandler implements SplashScreen.KeepOnScreenCondition, ActivityResultCallback<Boolean> {


    public final MainActivity activity;

    public NotificationPermissionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        MainActivity mainActivity = activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // The splash screen checks this condition repeatedly, so setting isReady from
        // ActivityLambda or StartupRunnable mode 0 releases it.
        return !mainActivity.isReady;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        MainActivity mainActivity = activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Log.d("MainActivity", "Notification permission granted=" + granted);
        TokenStore store = FirebaseMessaging.k;
        FirebaseMessaging firebaseMessaging;
        // The instance is fetched under the FirebaseMessaging class lock, the same way
        // StartupRunnable does it.
        synchronized (FirebaseMessaging.class) {
            firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        TaskCompletionSource completionSource = new TaskCompletionSource();
        Job job = new Job(firebaseMessaging, 6, completionSource);
        // The job runs on the messaging executor f and completes completionSource; the listener
        // added next runs once that task finishes.
        firebaseMessaging.f.execute(job);
        completionSource.task.addListener(new ActivityCallback(7, mainActivity));
    }
}

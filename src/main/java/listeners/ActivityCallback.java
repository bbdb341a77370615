/*
 * Saves the latest messaging token once the fetch completes, so later code can read it from shared
 * preferences.
 */
package listeners;

import android.util.Log;

import com.ralvonor.app.MainActivity;

import tasks.CompleteListener;
import tasks.Task;

/**
 * Receives the messaging token fetch: a token is stored as latest_token in prefs rf_fcm, a failure
 * is only logged.
 */
public final class ActivityCallback implements CompleteListener {
    public final MainActivity activity;

    public ActivityCallback(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteTask(Task task) {
        if (!task.isSuccessful()) {
            Log.w("MainActivity", "Fetching FCM token failed", task.exception);
            return;
        }
        // Mode 0 is MODE_PRIVATE, and apply writes in the background. The result is cast to
        // String, so a successful fetch must produce one.
        activity.getSharedPreferences("rf_fcm", 0).edit().putString("latest_token", (String) task.result).apply();
    }
}

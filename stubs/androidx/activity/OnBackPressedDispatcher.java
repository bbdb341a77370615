// Stand-in for AndroidX OnBackPressedDispatcher: hands a back press to the last enabled callback.
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;

/** onBackPressed runs the last-added enabled callback; with none enabled it runs the fallback. */
public final class OnBackPressedDispatcher {
    public final Runnable fallback;
    public final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(Activity owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}

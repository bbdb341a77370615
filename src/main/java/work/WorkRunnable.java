/*
 * Dispatches on kind to one of two jobs and casts target to the type that job needs; any other
 * kind returns without doing anything.
 */
package work;

import app.auth.signin.GoogleSignInBridge;
import app.auth.signin.LauncherCallback;
import app.dialog.AppUpdater;

/**
 * The app's one Runnable of kinds: kind 9 runs the update check of the AppUpdater in target;
 * kind 7 signs the bridge's client out, and once that completes launches sign-in.
 */
public final class WorkRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public WorkRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A target of the wrong type for its kind throws ClassCastException when run.
        switch (kind) {
            case 9:
                ((AppUpdater) target).checkForUpdate();
                return;
            case 7:
                GoogleSignInBridge bridge = (GoogleSignInBridge) target;
                // Signing out first makes the account chooser show again.
                bridge.signInClient.signOut().addListener(new LauncherCallback(bridge));
                return;
        }
    }
}

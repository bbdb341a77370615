/*
 * Handles a press on the update prompt dialog and picks its action from the kind fixed at
 * construction. Kinds 0 and 1 both start the update for the held version info through the owning
 * updater. Any other kind writes snooze state to the updater's preferences and closes the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PromptClickListener implements DialogInterface.OnClickListener {
    public final AppUpdater owner;
    public final VersionInfo info;
    public final int kind;

    public PromptClickListener(AppUpdater appUpdater, VersionInfo versionInfo, int kind) {
        this.kind = kind;
        this.owner = appUpdater;
        this.info = versionInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is never read, so one listener instance performs the same action
        // whichever button it is attached to.
        switch (this.kind) {
            case 0: {
                AppUpdater appUpdater = this.owner;
                Intrinsics.checkNotNullParameter(appUpdater, "this$0");
                VersionInfo versionInfo = this.info;
                Intrinsics.checkNotNullParameter(versionInfo, "$info");
                appUpdater.startUpdate(versionInfo);
                return;
            }
            case 1: {
                AppUpdater appUpdater = this.owner;
                Intrinsics.checkNotNullParameter(appUpdater, "this$0");
                VersionInfo versionInfo = this.info;
                Intrinsics.checkNotNullParameter(versionInfo, "$info");
                appUpdater.startUpdate(versionInfo);
                return;
            }
            default: {
                // Snoozes the prompt for a day and remembers the dismissed version.
                AppUpdater appUpdater = this.owner;
                Intrinsics.checkNotNullParameter(appUpdater, "this$0");
                VersionInfo versionInfo = this.info;
                Intrinsics.checkNotNullParameter(versionInfo, "$info");
                ((SharedPreferences) appUpdater.lifecycleTracker.getValue()).edit().putLong("snooze_until_ms", System.currentTimeMillis() + 86400000).putInt("dismissed_version_code", versionInfo.latestCode).apply();
                dialogInterface.dismiss();
                return;
            }
        }
    }
}

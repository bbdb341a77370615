/*
 * Listens for download-complete broadcasts. For the one whose id matches the download the updater
 * recorded, it starts the system package installer on that file. The id is compared on every
 * broadcast, so the updater must have stored it before the download finishes. Any other broadcast
 * does nothing.
 */
package download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dialog.AppUpdater;

import java.io.File;

/**
 * Opens the package installer on the update APK once the download manager reports the updater's
 * download complete.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final AppUpdater updater;

    public DownloadCompleteReceiver(AppUpdater updater, File destFile) {
        this.updater = updater;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // -1 is the default when the broadcast carries no id extra.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // Other downloads finishing are ignored.
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) || id != updater.getDownloadId()) {
            return;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The installer reads the APK through the download manager's content URI.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(dm.getUriForDownloadedFile(id), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because a
        // receiver's context is not an activity.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }
}

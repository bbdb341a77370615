// Stand-in for AndroidX ComponentActivity: an Activity base with activity-result launchers and a back-press dispatcher.
package e;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.D_2;

import java.util.ArrayList;

import result.ResultCallback;

/**
 * Registers launchers (o) that each get their own request code, and hands every answer to the
 * launcher's callback. Back presses go through the dispatcher, whose fallback finishes the activity.
 */
public class i_2 extends Activity {
    /** Request codes of launchers start here, one per launcher in registration order. */
    public static final int FIRST_REQUEST_CODE = 0x1000;

    public final ArrayList<b.g> launchers = new ArrayList<>();
    public final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(this::finish);

    /** Registers a launcher for the contract; its answers go to the callback. */
    public final b.g o(D_2 contract, ResultCallback callback) {
        b.g launcher = new b.g(this, contract.kind, FIRST_REQUEST_CODE + launchers.size(), callback);
        launchers.add(launcher);
        return launcher;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return dispatcher;
    }

    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        b.g launcher = launcherFor(requestCode, 3);
        if (launcher == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        launcher.callback.onPermissionResult(new b.a_2(resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        b.g launcher = launcherFor(requestCode, 2);
        if (launcher == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        launcher.callback.onPermissionResult(Boolean.valueOf(granted));
    }

    /** The launcher with that request code and contract kind, or null. */
    private b.g launcherFor(int requestCode, int kind) {
        for (b.g launcher : launchers) {
            if (launcher.code == requestCode && launcher.kind == kind) {
                return launcher;
            }
        }
        return null;
    }
}

// Stand-in for AndroidX ActivityResultLauncher: starts the request of one registered contract.
package b;

import android.app.Activity;
import android.content.Intent;

import result.ResultCallback;

/**
 * A launcher registered by e.i_2.o: kind 2 asks for one permission, kind 3 starts an activity for
 * a result. The activity hands the answer to callback under this launcher's request code.
 */
public final class g {
    public final Activity activity;
    public final int kind;
    public final int code;
    public final ResultCallback callback;

    public g(Activity activity, int kind, int code, ResultCallback callback) {
        this.activity = activity;
        this.kind = kind;
        this.code = code;
        this.callback = callback;
    }

    public void launch(Object input) {
        switch (kind) {
            case 2:
                activity.requestPermissions(new String[]{(String) input}, code);
                return;
            case 3:
                activity.startActivityForResult((Intent) input, code);
                return;
            default:
                throw new IllegalStateException("Unknown contract kind " + kind);
        }
    }
}

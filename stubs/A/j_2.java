// Stand-in for AndroidX SplashScreen: holds the activity's first draw while a keep condition holds.
package A;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import splash.KeepCondition;

/** The splash screen of an activity: I() installs it, U(condition) keeps it up while the condition holds. */
public class j_2 {
    public final Activity activity;

    public j_2(Activity activity) {
        this.activity = activity;
    }

    /** Installs the splash screen; the stand-in has no splash theme to swap, so there is nothing to set up. */
    public void I() {
    }

    /** Holds the first draw of the content view while condition.isPaused() is true. */
    public void U(final KeepCondition condition) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.isPaused()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}

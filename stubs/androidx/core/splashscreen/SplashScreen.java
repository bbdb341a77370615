// Stand-in for AndroidX SplashScreen (core-splashscreen): holds the activity's first draw while a keep condition holds.
package androidx.core.splashscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/** The splash screen of an activity: installSplashScreen installs it, setKeepOnScreenCondition keeps it up. */
public final class SplashScreen {
    private final Activity activity;

    private SplashScreen(Activity activity) {
        this.activity = activity;
    }

    /** The splash screen must be kept on screen while this is true. */
    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    /** Installs the splash screen; the stand-in has no splash theme to swap, so there is nothing to set up. */
    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen(activity);
    }

    /** Holds the first draw of the content view while condition.shouldKeepOnScreen() is true. */
    public void setKeepOnScreenCondition(final KeepOnScreenCondition condition) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeepOnScreen()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}

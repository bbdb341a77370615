// Stand-in for AndroidX SplashScreen on API 31+: the same first-draw hold as A.j_2.
package H;

import android.app.Activity;

/** The API 31+ variant of the splash screen; it behaves as A.j_2. */
public class d_2 extends A.j_2 {
    public d_2(Activity activity) {
        super(activity);
    }
}

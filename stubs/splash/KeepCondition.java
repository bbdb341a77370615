// Stand-in for AndroidX SplashScreen.KeepOnScreenCondition: whether the splash screen stays up.
package splash;

/** The splash screen holds the first draw while isPaused() is true. */
public interface KeepCondition {
    boolean isPaused();
}

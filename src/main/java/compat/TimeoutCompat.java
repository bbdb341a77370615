/*
 * Lets a bar's timeout grow to whatever the user's accessibility settings ask for.
 */
package compat;

import android.view.accessibility.AccessibilityManager;

/**
 * The accessibility-recommended timeout of a bar with icons and text (API 29+).
 */
public abstract class TimeoutCompat {
    public static int recommendedTimeout(AccessibilityManager accessibilityManager, int duration) {
        // The platform returns the given duration unchanged when the user has set no longer
        // timeout.
        return accessibilityManager.getRecommendedTimeoutMillis(duration,
                AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}

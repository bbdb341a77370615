// Stand-in for Firebase core: the default app that FirebaseMessaging.getInstance is given.
package com.google.firebase;

/**
 * Only the default app exists.
 */
public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp getInstance() {
        // This never throws, while Firebase throws when the default app has not been initialized.
        return DEFAULT;
    }
}

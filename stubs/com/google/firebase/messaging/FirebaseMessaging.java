// Stand-in for Firebase Cloud Messaging: the messaging entry point that hands out this install's token.
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import store.TokenStore;

/**
 * One instance per process; token work runs on f, a single daemon thread.
 */
public final class FirebaseMessaging {
    public static final TokenStore k = new TokenStore();
    private static FirebaseMessaging instance;

    public final Executor f = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firebase-messaging");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The app argument is ignored and one instance serves the process, while Firebase keeps one
     * instance per app.
     */
    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public String blockingGetToken() {
        return k.get();
    }
}

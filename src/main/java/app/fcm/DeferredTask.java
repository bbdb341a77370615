/*
 * Runnable that carries four untyped argument slots and performs one of two jobs selected by kind.
 * Kind 0 expects a Context and three strings and registers a push token with the server, recording
 * success in the rf_fcm preferences so later runs skip the network call. Any other kind expects an
 * EventScheduler, a TransportTarget, a ScheduleCallback and a TransportEvent, in that slot order,
 * and schedules the event through the backend named by the target. Failures inside each job's try
 * block are logged rather than rethrown.
 */
package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import backend.Backend;

import callbacks.ScheduleCallback;

import core.SchedulerTask;

import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import remote.RemoteBackend;

import scheduling.EventScheduler;

import store.EventStore;

import sync.Guard;

import kotlin.text.StringsKt;

import transport.TransportEvent;
import transport.TransportTarget;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DeferredTask(Object obj, Object obj2, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Registers the FCM token with the server unless it was already registered.
                Context context = (Context) this.first;
                Intrinsics.checkNotNullParameter(context, "$context");
                String token = (String) this.second;
                Intrinsics.checkNotNullParameter(token, "$token");
                String sellerToken = (String) this.third;
                Intrinsics.checkNotNullParameter(sellerToken, "$sellerToken");
                String nonce = (String) this.fourth;
                Intrinsics.checkNotNullParameter(nonce, "$nonce");
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("rf_fcm", 0);
                    String message;
                    if (Intrinsics.areEqual(sharedPreferences.getString("registered_token", null), token)) {
                        message = "Token already registered on server, skipping";
                    } else {
                        String mode;
                        // Mode is only a log label: both values non-blank gives seller+wp, only
                        // sellerToken gives seller, otherwise wp; for example a blank nonce with
                        // sellerToken "abc" logs seller. Whitespace-only strings count as blank.
                        if (!StringsKt.isBlank(sellerToken) && !StringsKt.isBlank(nonce)) {
                            mode = "seller+wp";
                        } else if (!StringsKt.isBlank(sellerToken)) {
                            mode = "seller";
                        } else {
                            mode = "wp";
                        }
                        Log.i("FcmTokenRegistrar", "Attempting FCM registration (" + mode + ")\u2026");
                        // Arguments go in the order token, nonce, sellerToken, which differs from
                        // the slot order used at construction.
                        int status = FcmRegistrar.register(token, nonce, sellerToken);
                        if (200 <= status && status < 300) {
                            // Only a 2xx status stores the token, so every other outcome,
                            // including an exception, leaves the stored value unchanged and the
                            // next run tries again.
                            sharedPreferences.edit().putString("registered_token", token).apply();
                            Log.i("FcmTokenRegistrar", "\u2705 FCM token registered (HTTP " + status + ", " + mode + ")");
                            return;
                        }
                        // 401 and 403 fall through to the debug log below; other non-2xx statuses
                        // log a warning and return here.
                        if (status != 401 && status != 403) {
                            Log.w("FcmTokenRegistrar",
                                    "\u26a0\ufe0f FCM registration got HTTP " + status + "; will retry later");
                            return;
                        }
                        message = "Server rejected auth (HTTP " + status + "); will retry on next page load";
                    }
                    Log.d("FcmTokenRegistrar", message);
                } catch (Exception e) {
                    Log.w("FcmTokenRegistrar", "FCM registration threw", e);
                }
                return;
            }
            default: {
                // Hands the event to its registered backend inside the store's critical section.
                TransportTarget target = (TransportTarget) this.second;
                ScheduleCallback callback = (ScheduleCallback) this.third;
                TransportEvent event = (TransportEvent) this.fourth;
                EventScheduler scheduler = (EventScheduler) this.first;
                Logger logger = EventScheduler.logger;
                try {
                    // The backend map is keyed by the target's backend name; an unknown name only
                    // logs a warning and schedules nothing.
                    Backend backend = scheduler.backends.get(target.backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + target.backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // Every registered backend is cast to RemoteBackend; another type would
                        // raise ClassCastException, which the catch below logs.
                        TransportEvent decorated = ((RemoteBackend) backend).decorate(event);
                        Guard guard = scheduler.guard;
                        // The locked task receives the decorated event, not the original one.
                        SchedulerTask task = new SchedulerTask(scheduler, target, decorated, 1);
                        ((EventStore) guard).runLocked(task);
                    }
                    callback.getClass();
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.getClass();
                }
                return;
            }
        }
    }
}

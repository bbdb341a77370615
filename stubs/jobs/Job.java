// Stand-in for Firebase Cloud Messaging: the job that fetches the token on the messaging executor.
package jobs;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskCompletionSource;

/**
 * Kind 6 puts the messaging token into the source, or the failure when getting it throws.
 */
public final class Job implements Runnable {
    public final FirebaseMessaging messaging;
    public final int kind;
    public final TaskCompletionSource source;

    public Job(FirebaseMessaging messaging, int kind, TaskCompletionSource source) {
        this.messaging = messaging;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                try {
                    source.setResult(messaging.blockingGetToken());
                } catch (Exception e) {
                    source.trySetException(e);
                }
                return;
        }
    }
}

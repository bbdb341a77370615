/*
 * Moves event scheduling onto an injected executor: schedule returns at once, and a DeferredTask
 * does the work later on the executor's thread. The executor and guard are fixed at construction,
 * while backends can be registered concurrently.
 */
package scheduling;

import app.fcm.DeferredTask;

import backend.Backend;

import callbacks.ScheduleCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import sync.Guard;

import transport.TransportEvent;
import transport.TransportTarget;

/**
 * Schedules transport events off the caller's thread: DeferredTask kind 1 looks up the target's
 * backend by name and stores the decorated event under the guard.
 */
public final class EventScheduler {
    /**
     * Static, so every scheduler shares one logger.
     */
    public static final Logger logger = Logger.getLogger(EventScheduler.class.getName());
    // Registered backends by name.
    public final Map<String, Backend> backends = new ConcurrentHashMap<>();
    public final Guard guard;
    public final Executor executor;

    public EventScheduler(Executor executor, Guard guard) {
        this.executor = executor;
        this.guard = guard;
    }

    public void schedule(TransportTarget target, TransportEvent event, ScheduleCallback callback) {
        // The caller's target, event and callback are all handed to the task unchanged, with kind
        // 1.
        executor.execute(new DeferredTask(this, target, callback, event, 1));
    }
}

/*
 * Collects events per backend name in memory, and every read and write goes through one private
 * lock.
 */
package store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sync.Guard;

import transport.TransportEvent;
import transport.TransportTarget;

/**
 * Keeps scheduled events per backend name; it is also the Guard their storing runs under.
 */
public final class EventStore implements Guard {
    private final Object lock = new Object();
    private final Map<String, List<TransportEvent>> events = new HashMap<>();

    @Override
    public void runLocked(Runnable task) {
        synchronized (lock) {
            // The task runs while the lock is held. A task that calls add takes the same lock
            // again, which Java's reentrant monitors allow.
            task.run();
        }
    }

    public void add(TransportTarget target, TransportEvent event) {
        synchronized (lock) {
            // The first event for a backend creates its list, and later events append in arrival
            // order.
            events.computeIfAbsent(target.backendName, name -> new ArrayList<>()).add(event);
        }
    }

    /**
     * A copy of the target's events, oldest first.
     */
    public List<TransportEvent> eventsFor(TransportTarget target) {
        synchronized (lock) {
            // An unknown backend gives an empty list, and the copy can be read after the lock is
            // released.
            return new ArrayList<>(events.getOrDefault(target.backendName, List.of()));
        }
    }
}

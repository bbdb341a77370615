/*
 * Packs a scheduler step into a Runnable whose kind picks the work. Only kind 1 does anything: it
 * files the event under the target's backend name.
 */
package core;

import scheduling.EventScheduler;

import store.EventStore;

import transport.TransportEvent;
import transport.TransportTarget;

/**
 * Work DeferredTask runs under the scheduler's guard; kind 1 keeps the event in the scheduler's
 * EventStore for the target.
 */
public final class SchedulerTask implements Runnable {
    public final EventScheduler scheduler;
    public final TransportTarget target;
    public final TransportEvent event;
    public final int kind;

    public SchedulerTask(EventScheduler scheduler, TransportTarget target, TransportEvent event, int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((EventStore) scheduler.guard).add(target, event);
                return;
        }
    }
}

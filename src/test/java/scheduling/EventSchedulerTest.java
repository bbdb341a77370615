/*
 * Exercises EventScheduler with an executor that only collects Runnables in queued, so scheduling
 * and running are separate steps the test controls. For a registered RemoteBackend, running the
 * queued DeferredTask copies the event into EventStore with device metadata added. An unknown or
 * non-remote backend produces only warnings, which are caught through the scheduler's static
 * logger filter.
 */
package scheduling;

import static org.junit.Assert.*;

import app.fcm.DeferredTask;
import backend.Backend;
import callbacks.ScheduleCallback;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import remote.RemoteBackend;
import store.EventStore;
import transport.TransportEvent;
import transport.TransportTarget;

/** EventScheduler and DeferredTask kind 1. */
@RunWith(RobolectricTestRunner.class)
public class EventSchedulerTest {
    final List<Runnable> queued = new ArrayList<>();
    final EventStore store = new EventStore();
    /**
     * queued::add acts as the executor: nothing runs until a test calls run() on what it queued.
     */
    final EventScheduler scheduler = new EventScheduler(queued::add, store);

    void schedule(String backend) {
        scheduler.schedule(new TransportTarget(backend), new TransportEvent("open", Map.of("k", "v")),
                new ScheduleCallback() {});
    }

    List<TransportEvent> stored(String backend) {
        return store.eventsFor(new TransportTarget(backend));
    }

    @Test
    public void remoteEventLandsDecoratedInStore() {
        scheduler.backends.put("remote", new RemoteBackend());
        schedule("remote");
        // Nothing is stored at schedule time; the write happens only when the queued task runs.
        assertTrue(stored("remote").isEmpty());
        assertEquals(1, ((DeferredTask) queued.get(0)).kind);
        queued.get(0).run();
        TransportEvent e = stored("remote").get(0);
        assertEquals("open", e.name);
        assertEquals("v", e.metadata.get("k"));
        // sdk_int is the SDK level Robolectric runs this test at, added alongside the event's own
        // k=v.
        assertEquals("35", e.metadata.get("sdk_int"));
    }

    @Test
    public void unknownOrNonRemoteBackendOnlyLogs() {
        List<String> warnings = new ArrayList<>();
        // The filter records each message and then returns false, so the warnings are collected
        // without being printed.
        EventScheduler.logger.setFilter(r -> !warnings.add(r.getMessage()));
        scheduler.backends.put("local", new Backend() {});
        schedule("none");
        schedule("local");
        queued.forEach(Runnable::run);
        // The logger is static, so the filter is removed before the assertions to keep it from
        // leaking into other tests.
        EventScheduler.logger.setFilter(null);
        assertEquals("Transport backend 'none' is not registered", warnings.get(0));
        // 'local' is registered but is not a RemoteBackend, so it fails only when its task runs,
        // after the 'none' warning.
        assertTrue(warnings.get(1).startsWith("Error scheduling event"));
        assertTrue(stored("none").isEmpty());
    }
}

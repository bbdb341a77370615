/*
 * Tests BarManager's one-at-a-time queue against virtual main-looper time. Each callback logs its
 * show as +name and its dismiss as -name plus the event code, then reports back to the manager.
 * Each idle step advances the clock, checks the log and clears it, so every assertion covers only
 * that slice of time.
 */
package queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import bar.BarCallback;
import bar.BarRecord;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hint bar's manager shows one bar at a time, each until its timeout. */
@RunWith(RobolectricTestRunner.class)
public class BarManagerTest {
    /**
     * A shared singleton, so its current and next records carry over between tests in the same
     * process.
     */
    final BarManager m = BarManager.getInstance();
    final StringBuilder log = new StringBuilder();

    BarCallback bar(String name) {
        return new BarCallback() {
            // Reporting onShown is what starts the timeout, and reporting onDismissed is what lets
            // the next record be shown.
            public void show() { log.append('+').append(name); m.onShown(this); }
            public void dismiss(int e) { log.append('-').append(name).append(e); m.onDismissed(this); }
        };
    }

    void idle(long ms, String seen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertEquals(seen, log.toString());
        log.setLength(0);
    }

    @Test
    public void oneBarAtATimeEachForItsTimeout() {
        BarCallback a = bar("a"), b = bar("b"), c = bar("c"), d = bar("d");
        // Timeline: a, with duration -1, lasts 1500 ms; b, with 0, lasts 2750 ms; c lasts its
        // explicit 500 ms; d, with -2, outlasts an hour until it is cancelled.
        m.nextRecord = new BarRecord(-1, a);
        m.showNext();
        // b waits as the next record while a is shown, and it appears the moment a is dismissed
        // with event 2.
        m.nextRecord = new BarRecord(0, b);
        idle(1499, "+a");
        idle(1, "-a2+b");
        m.nextRecord = new BarRecord(500, c);
        idle(2749, "");
        idle(1, "-b2+c");
        idle(500, "-c2");
        m.nextRecord = new BarRecord(-2, d);
        m.showNext();
        idle(3_600_000, "+d");
        // The event code given to cancelRecord, 4, reaches the callback's dismiss unchanged.
        m.cancelRecord(m.currentRecord, 4);
        idle(0, "-d4");
    }
}

/*
 * Tests the tasks library: completion through TaskCompletionSource, the listeners for each
 * outcome, getResult's exception rules, continuation chains and the executors. Most listeners run
 * on TaskExecutors.directExecutor, so their effects show up in got by the next line. The first
 * test instead uses addListener with no executor and must drain the main looper. Outcomes are
 * checked by the order they were appended to got.
 */
package tasks;

import static tasks.Tasks.forException;
import static tasks.Tasks.forResult;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tasks library. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    final List<Object> got = new ArrayList<>();
    final DirectExecutor direct = TaskExecutors.directExecutor;

    void listen(Task t) {
        // Each outcome listener appends its own entry and the complete listener then appends
        // "done", so a finished task adds two entries.
        t.addOnSuccessListener(direct, r -> got.add("ok " + r)).addOnFailureListener(direct, got::add)
                .addOnCanceledListener(direct, () -> got.add("cancel")).addOnCompleteListener(direct, x -> got.add("done"));
    }

    static Object inc(Task<?> t) throws IOException {
        // getResult(IOException.class) rethrows an IOException failure as it is; a success of 2
        // becomes 3.
        return (Integer) t.getResult(IOException.class) + 1;
    }

    @Test
    public void sourceResultReachesListenerOnMainThread() {
        TaskCompletionSource source = new TaskCompletionSource();
        source.task.addListener(t -> got.add(t.result));
        source.setResult("r");
        // The listener is posted to the main looper instead of being run inside setResult.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("r"), got);
    }

    @Test
    public void outcomesReachTheirListenersOnceAndGetResultRules() throws Throwable {
        TaskCompletionSource ok = new TaskCompletionSource(), bad = new TaskCompletionSource();
        listen(ok.task);
        ok.trySetResult(1);
        // Only the first result counts; the later trySetResult and trySetException change nothing,
        // and the latter reports false.
        ok.trySetResult(2);
        assertFalse(ok.trySetException(new IOException()));
        assertEquals(1, ok.task.getResult(IOException.class));
        IOException io = new IOException();
        listen(bad.task);
        assertTrue(bad.trySetException(io));
        assertSame(io, assertThrows(IOException.class, () -> bad.task.getResult(IOException.class)));
        // A failure that is not of the class asked for comes out wrapped in TaskRuntimeException,
        // with the original as its cause.
        assertSame(io, assertThrows(TaskRuntimeException.class, () -> bad.task.getResult(Error.class)).getCause());
        // Setting a result on a task that has already failed throws TaskStateException, whose
        // cause is the earlier failure.
        assertSame(io, assertThrows(TaskStateException.class, () -> bad.setResult(3)).getCause());
        Task cancelled = new Task();
        assertTrue(cancelled.cancel());
        // cancel() returns true only the first time; once the task is complete it returns false.
        assertFalse(cancelled.cancel());
        listen(cancelled);
        // Listeners added to an already completed task fire at once: "ok 1" and "done", then io
        // and "done", then "cancel" and "done".
        assertEquals(List.of("ok 1", "done", io, "done", "cancel", "done"), got);
    }

    @Test
    public void chainsPassResultsFailuresAndCancels() {
        IOException io = new IOException();
        IllegalStateException ise = new IllegalStateException();
        Task cancelled = new Task(), pending = new Task();
        cancelled.cancel();
        assertEquals(3, forResult(2).continueWith(direct, TasksTest::inc).result);
        assertSame(io, forException(io).continueWith(direct, TasksTest::inc).exception);
        // An unchecked failure also passes through the continuation unchanged, not wrapped.
        assertSame(ise, forException(ise).continueWith(direct, TasksTest::inc).exception);
        assertTrue(cancelled.continueWith(direct, TasksTest::inc).cancelled);

        // chained stays pending until the task returned by the continuation completes, so it only
        // takes 7 after pending.complete(7).
        Task chained = forResult(1).continueWithTask(direct, x -> pending);
        pending.complete(7);
        assertEquals(7, chained.result);
        assertSame(io, forResult(1).continueWithTask(direct, x -> forException(io)).exception);
        assertTrue(forResult(1).continueWithTask(direct, x -> cancelled).cancelled);
        // A continuation that returns null fails the chained task with NullPointerException.
        assertTrue(forResult(1).continueWithTask(direct, x -> null).exception instanceof NullPointerException);

        assertEquals(3, forResult(2).onSuccessTask(direct, v -> forResult((Integer) v + 1)).result);
        // A failed or cancelled source skips onSuccessTask's continuation, so the null
        // continuation is never called.
        assertSame(io, forException(io).onSuccessTask(direct, null).exception);
        assertTrue(cancelled.onSuccessTask(direct, null).cancelled);
    }

    @Test
    public void executorsRunWhereTheirModeSays() throws Exception {
        Thread me = Thread.currentThread();
        List<Boolean> inline = new CopyOnWriteArrayList<>();
        Runnable r = () -> inline.add(Thread.currentThread() == me);
        // DirectExecutor(0) runs inline on the calling thread, while DirectExecutor(1) and a
        // MainThreadExecutor over the common pool run off the test thread.
        new DirectExecutor(0).execute(r);
        new DirectExecutor(1).execute(r);
        new MainThreadExecutor(ForkJoinPool.commonPool()).execute(r);
        // Polls for up to 5 s (500 × 10 ms) until all three have run; the list is copy-on-write
        // because other threads append to it.
        for (int i = 0; i < 500 && inline.size() < 3; i++) Thread.sleep(10);
        assertEquals(List.of(true, false, false), inline);
    }
}

/*
 * Exercises the registry that creates the startup modules named in a Bundle. Each marked module is
 * created after its dependencies and only once per registry, unmarked keys are ignored, a
 * dependency cycle fails, and a module already being created on one thread is not created again on
 * another. The test modules record their names in made, so order and count can be asserted.
 */
package app.registry;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import com.ralvonor.app.R;
import errors.InitializationException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ComponentRegistry creates the startup-marked modules. */
@RunWith(RobolectricTestRunner.class)
public class ComponentRegistryTest {
    /**
     * Synchronized because the last test adds to it from two threads.
     */
    static final List<String> made = Collections.synchronizedList(new ArrayList<>());
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * A needs B, while C and D need each other and form a cycle.
     */
    static final Map<Class, List> DEPS = Map.of(A.class, List.of(B.class), C.class, List.of(D.class), D.class, List.of(C.class));

    static class M implements ComponentModule {
        public Object create(Context c) {
            made.add(getClass().getSimpleName());
            return this;
        }

        public List dependencies() {
            return DEPS.getOrDefault(getClass(), List.of());
        }
    }

    static class A extends M {}

    static class B extends M {}

    static class C extends M {}

    static class D extends M {}

    static class Slow extends M {
        public Object create(Context c) {
            super.create(c);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return this;
        }
    }

    Bundle marked(Class... modules) {
        Bundle b = new Bundle();
        // The value must equal the app_startup string for the registry to treat the key as a
        // module.
        for (Class c : modules) b.putString(c.getName(), app.getString(R.string.app_startup));
        return b;
    }

    @Test
    public void markedModuleIsCreatedAfterItsDependency() {
        made.clear();
        ComponentRegistry.getInstance(app).registerComponents(marked(A.class));
        assertEquals(List.of("B", "A"), made);
    }

    @Test
    public void createsEachOnceSkipsUnmarkedKeysAndFailsOnCycle() {
        made.clear();
        ComponentRegistry r = new ComponentRegistry(app);
        Bundle b = marked(A.class, B.class);
        b.putString("no.such.Module", "other");
        // C carries another value, so its cycle is never reached here.
        b.putString(C.class.getName(), "other");
        r.registerComponents(b);
        // Registering the same bundle a second time creates nothing new.
        r.registerComponents(b);
        assertEquals(List.of("B", "A"), made);
        Throwable e = assertThrows(InitializationException.class,
                () -> new ComponentRegistry(app).registerComponents(marked(C.class)));
        while (e.getCause() != null) e = e.getCause();
        assertTrue(e.getMessage().endsWith("Cycle detected."));
    }

    @Test
    public void twoThreadsCreateAModuleOnce() throws Exception {
        made.clear();
        ComponentRegistry r = new ComponentRegistry(app);
        Thread t = new Thread(() -> r.initComponent(Slow.class, new HashSet()));
        t.start();
        while (made.isEmpty()) Thread.sleep(5);
        r.initComponent(Slow.class, new HashSet());
        t.join();
        assertEquals(List.of("Slow"), made);
    }
}

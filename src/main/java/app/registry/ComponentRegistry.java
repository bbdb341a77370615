/*
 * Process-wide registry that finds startup component classes listed in a Bundle, creates each
 * through its ComponentModule and caches the results. registerComponents collects matching classes
 * into the pending set and hands each to initComponent, which creates dependencies depth-first
 * before the component itself and stores every result in components. Both methods are synchronized
 * on the one instance, and the recursive calls re-enter the same monitor.
 */
package app.registry;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.ralvonor.app.R;

import errors.InitializationException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import notifications.NotificationChannels;

public final class ComponentRegistry {
    public static volatile ComponentRegistry instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet pending;
    public final HashMap components = new HashMap();

    public ComponentRegistry(Context context) {
        // Only the application context is kept, and getInstance ignores the context of every call
        // after the first, so the first caller fixes it.
        this.appContext = context.getApplicationContext();
        this.pending = new HashSet();
    }

    public static ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second null check inside the lock keeps two racing threads from each
                // creating an instance; the field is volatile so other threads see the instance
                // fully constructed.
                if (instance == null) {
                    instance = new ComponentRegistry(context);
                }
            }
        }
        return instance;
    }

    // Creates the component after its dependencies; the set tracks components being created to detect cycles.
    public final synchronized Object initComponent(Class component, HashSet initializing) {
        try {
            if (NotificationChannels.isTracingEnabled()) {
                Trace.beginSection(component.getSimpleName());
            }
            if (initializing.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            HashMap initialized = this.components;
            // A cached component is returned at once without re-running its module or revisiting
            // its dependencies.
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    ComponentModule componentModule = (ComponentModule) component.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    Iterator dependencies = componentModule.dependencies().iterator();
                    while (dependencies.hasNext()) {
                        Class dependency = (Class) dependencies.next();
                        if (!initialized.containsKey(dependency)) {
                            initComponent(dependency, initializing);
                        }
                    }
                    // Each created object is cached before its class leaves the in-progress set.
                    // Example: A depends on B and B on A; initComponent(A) adds A, recurses into
                    // B, which recurses into A, finds it in progress and throws, and the exception
                    // is wrapped once by B's catch and again by A's.
                    initialized.put(component, componentModule.create(this.appContext));
                    initializing.remove(component);
                } catch (Throwable t) {
                    throw new InitializationException(t);
                }
            }
            return initialized.get(component);
        } finally {
            Trace.endSection();
        }
    }

    // Collects the bundle keys whose value is the startup marker and that name a ComponentModule.
    public final synchronized void registerComponents(Bundle bundle) {
        String marker = this.appContext.getString(R.string.app_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                Iterator<String> keys = bundle.keySet().iterator();
                HashSet discovered = this.pending;
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The && skips Class.forName for keys whose value is not the marker, so only
                    // marker keys must name loadable classes; a missing class surfaces as
                    // InitializationException.
                    if (marker.equals(bundle.getString(key, null)) && ComponentModule.class.isAssignableFrom(Class.forName(key))) {
                        discovered.add(Class.forName(key));
                    }
                }
                Iterator classes = discovered.iterator();
                while (classes.hasNext()) {
                    initComponent((Class) classes.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }
}

/*
 * Runs androidx.startup initializers listed in a metadata Bundle. Each one is created after its
 * declared dependencies, and its result is kept so it is created only once. discoverInitializers
 * collects every key whose value matches a string resource and whose class implements Initializer,
 * then passes each of them to doInitialize with one shared path set. doInitialize recurses through
 * dependencies, uses that set to detect cycles, and stores results under the shared lock.
 * getInstance returns one lazily created shared instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import app.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {

    public static final Object lock = new Object();
    /**
     * volatile so that the unlocked first check in getInstance sees a fully built instance;
     * doInitialize also takes lock.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final HashSet initializing;
    /**
     * Maps an initializer class to the value its create method returned; a class that is already
     * present here is not created again.
     */
    public final HashMap initialized;

    public AppInitializer(Context ctx) {
        appContext = ctx.getApplicationContext();
        initializing = new HashSet();
        initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(ctx);
                }
            }
        }
        return instance;
    }


    public final void discoverInitializers(Bundle data) {
        String base = this.appContext.getString(2131820581);

        if (data != null) {
            HashSet<Class<?>> discoveredInitializers = this.initializing;
            try {
                HashSet acc = new HashSet();
                Iterator<String> keys = data.keySet().iterator();
                while (true) {
                    if (!keys.hasNext()) {
                        // Initialization starts only after every key has been scanned; a class
                        // that was already created as another's dependency is simply returned from
                        // the map.
                        for (Class cls : discoveredInitializers) {
                            doInitialize(cls, acc);
                        }
                        return;
                    } else {
                        String next = keys.next();
                        if (base.equals(data.getString(next, null))) {
                            Class<?> initializerType = Initializer.class;
                            // A key naming a class that cannot be loaded aborts discovery with a
                            // StartupException.
                            Class<?> cls2 = Class.forName(next);
                            if (initializerType.isAssignableFrom(cls2)) {
                                discoveredInitializers.add(cls2);
                            }
                        }
                    }
                }
            } catch (ClassNotFoundException cause) {
                throw new StartupException(cause);
            }
        }
    }

    public final Object doInitialize(Class cls, HashSet parentList) {
        boolean traceEnabled = Utils.isTraceEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // parentList holds the classes on the current dependency path. If A depends on B and B
            // depends on A, the second visit to A finds A here and throws.
            if (parentList.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            synchronized (lock) {
            HashMap hashMap = this.initialized;
            if (!hashMap.containsKey(cls)) {
                parentList.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor(null).newInstance(null);
                    List<Class<?>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class cls2 : dependencies) {
                            if (!hashMap.containsKey(cls2)) {
                                doInitialize(cls2, parentList);
                            }
                        }
                    }

                    Object create = initializer.create(this.appContext);
                    // Removed only after create succeeds, so two initializers that share a
                    // dependency are not mistaken for a cycle.
                    parentList.remove(cls);
                    hashMap.put(cls, create);
                    return create;
                } catch (Throwable th) {
                    // Any failure from a nested call, including a detected cycle, reaches callers
                    // wrapped in a StartupException.
                    throw new StartupException(th);
                }
            }
            return hashMap.get(cls);
            }
        } finally {
            Trace.endSection();
        }
    }
}

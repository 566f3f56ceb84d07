// Stand-in for datatransport's SQLite event store internals (transport-runtime keeps them
// package-private), as the shrinker merged their critical sections into app.input.TaskRunner
// kinds 4-6. Only the members those branches use.
package app.context;

import app.builders.ContextBuilder;

/** A transport context: backend, priority and extras. */
public class TransportTarget {
    public String backendName;
    public Object priority;
    public byte[] extras;

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}

// Stand-in for datatransport's SQLite event store internals (transport-runtime keeps them
// package-private), as the shrinker merged their critical sections into app.input.TaskRunner
// kinds 4-6. Only the members those branches use.
package app.builders;

import app.context.TransportTarget;

/** Builds a transport context. */
public class ContextBuilder {
    public String backendName;
    public Object priority;
    public byte[] extras;

    public ContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public TransportTarget build() {
        TransportTarget target = new TransportTarget();
        target.backendName = backendName;
        target.priority = priority;
        target.extras = extras;
        return target;
    }
}

// Stand-in for datatransport's SQLite event store internals (transport-runtime keeps them
// package-private), as the shrinker merged their critical sections into app.input.TaskRunner
// kinds 4-6. Only the members those branches use.
package app.scheduling;

import app.context.TransportTarget;
import app.storage.EventStorage;

/** The work initializer, with its event store and scheduler. */
public class RescheduleTask {
    /** The work scheduler. */
    public static class Scheduler {
        public void schedule(TransportTarget target, int attempt, boolean force) {
        }
    }

    public EventStorage eventStore;
    public final Scheduler scheduler = new Scheduler();
}

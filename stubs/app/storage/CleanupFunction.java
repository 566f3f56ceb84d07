// Stand-in for datatransport's SQLite event store internals (transport-runtime keeps them
// package-private), as the shrinker merged their critical sections into app.input.TaskRunner
// kinds 4-6. Only the members those branches use.
package app.storage;

/** Deletes the events older than the cutoff. */
public class CleanupFunction {
    public final SqliteEventStorage storage;
    public final long cutoff;

    public CleanupFunction(SqliteEventStorage storage, long cutoff) {
        this.storage = storage;
        this.cutoff = cutoff;
    }
}

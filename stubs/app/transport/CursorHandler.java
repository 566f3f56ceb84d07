// Stand-in for datatransport's SQLite event store internals (transport-runtime keeps them
// package-private), as the shrinker merged their critical sections into app.input.TaskRunner
// kinds 4-6. Only the members those branches use.
package app.transport;

import java.util.HashMap;

import app.storage.MetricsStorage;
import app.util.ResultSlot;

/** Reads the dropped-event counts from a cursor. */
public class CursorHandler {
    public CursorHandler(MetricsStorage storage, HashMap counts, ResultSlot slot, int kind) {
    }
}

// Stand-in for datatransport's SQLite event store internals (transport-runtime keeps them
// package-private), as the shrinker merged their critical sections into app.input.TaskRunner
// kinds 4-6. Only the members those branches use.
package app.priority;

import com.google.android.datatransport.runtime.util.PriorityMapping;

/** The priority stored under a number. */
public final class PriorityMapper {
    private PriorityMapper() {
    }

    public static Object fromValue(int value) {
        return PriorityMapping.valueOf(value);
    }
}

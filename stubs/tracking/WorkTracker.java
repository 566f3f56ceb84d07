// Stand-in for a WorkManager internal that the shrinker merged into app.dispatch.MultiTask; the served
// work-runtime keeps its own copy package-private. Only the members that branch calls.
package tracking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class WorkTracker {
    public final Object lock = new Object();
    public final HashMap trackedById = new HashMap();
    public final ArrayList trackedSpecs = new ArrayList();
    public final Tracker constraintsTracker = new Tracker();

    public static class Tracker {
        public void replace(Collection specs) {
        }
    }
}

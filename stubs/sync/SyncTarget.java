// Stand-in for the future of Guava's AbstractFuture (its AtomicHelper types are private), as the shrunk
// atomic helper methods of app.widget.util.AppHelper name it (dead code).
package sync;

public class SyncTarget {
}

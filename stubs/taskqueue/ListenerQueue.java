// Stand-in for the listener queue of a Google Play services task (its classes are internal), as
// the shrunk task waiting in app.widget.util.AppHelper uses it (dead code).
package taskqueue;

import java.util.ArrayDeque;

import tasks.FavoritesLock;

public final class ListenerQueue {
    public final ArrayDeque<FavoritesLock> queue = new ArrayDeque<>();

    public synchronized void enqueue(FavoritesLock entry) {
        queue.add(entry);
    }
}

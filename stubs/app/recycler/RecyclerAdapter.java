// Stand-in for recyclerview's RecyclerView.Adapter internals (the served class keeps its observable
// private), as the shrinker merged AdapterListUpdateCallback into app.handlers.ComponentDelegate.
// Only the members that callback calls.
package app.recycler;

public class RecyclerAdapter {
    /** The adapter's data observable. */
    public static class Observable {
        public void notifyItemsInserted(int position, int count) {
        }

        public void notifyItemsRemoved(int position, int count) {
        }

        public void notifyItemsChanged(int position, int count) {
        }

        public void notifyItemsMoved(int from, int to) {
        }
    }

    public final Observable observable = new Observable();
}

// Stand-in for recyclerview's AsyncListDiffer internals (the served class diffs through an
// anonymous DiffUtil.Callback over its old and new lists), as the shrinker merged that callback
// into app.core.DispatchHolder. Only the members it reads.
package app.list;

import java.util.List;

public class ListDiff {
    /** The differ: its config's item callback, whose owner compares the items. */
    public static class Differ {
        public ItemCallback callback;
    }

    /** The item callback of the differ's config. */
    public static class ItemCallback {
        public Object owner;
    }

    public List oldItems;
    public List newItems;
    public Differ holder;
}

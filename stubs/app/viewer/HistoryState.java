// Stand-in for the list state that the item callback merged into app.core.DispatchHolder compares
// against (resume positions saved per path); it belongs to the recyclerview diff stand-in
// app.list.ListDiff, which no list of the app uses (TrackAdapter diffs with its own callback).
package app.viewer;

import java.util.HashMap;

public class HistoryState {
    public final HashMap positions = new HashMap();
}

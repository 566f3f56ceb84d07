// Stand-in for appcompat's Toolbar internals (the served class keeps its menu view and its menu
// host helper private), as the shrinker merged its menu callbacks into app.core.DispatchHolder.
// Only the members those branches read.
package appcompat;

import java.util.concurrent.CopyOnWriteArrayList;

import app.handlers.OverflowPresenter;

public class Toolbar {
    /** The menu view, with its overflow presenter. */
    public static class MenuView {
        public OverflowPresenter K;
    }

    /** The menu host helper, with its menu providers. */
    public static class MenuHost {
        public final CopyOnWriteArrayList s = new CopyOnWriteArrayList();
    }

    public MenuView q;
    public final MenuHost a0 = new MenuHost();
}

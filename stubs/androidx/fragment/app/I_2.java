// Stand-in for the fragment library's menu provider of a FragmentManager (the served one is an
// anonymous class calling package-private dispatch methods), as read by the Toolbar menu
// callbacks merged into app.core.DispatchHolder. Only the members those branches call.
package androidx.fragment.app;

public class I_2 {
    /** The fragment manager side: p() dispatches a selected item, t() prepares the menu. */
    public interface Host {
        boolean p();

        void t();
    }

    public Host a;
}

// Stand-in for the host of a library's page-change callbacks (see app.handlers.DialogCallback),
// which ListenerDelegate and ProgressDelegate hand the events to.
package app.handlers;

public class ListenerHost {
    public static void dispatchPageSelected(ListenerHost host, int position) {
    }

    public static void dispatchSelectionChanged(ListenerHost host, int state) {
    }

    public static void dispatchOffsetChanged(ListenerHost host, int position, float offset) {
    }
}

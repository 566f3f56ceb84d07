/*
 * Sends page and selection changes to a ListenerHost through its static dispatch methods, holding
 * the host both as target with kind 0 and as its own field.
 */
package app.handlers;

public class ListenerDelegate extends ComponentDelegate {
    public final ListenerHost host;

    public ListenerDelegate(ListenerHost listenerHost) {
        super(listenerHost, 0);
        this.host = listenerHost;
    }

    @Override
    public final void onPageSelected(int i) {
        ListenerHost.dispatchPageSelected(this.host, i);
    }

    @Override
    public final void onSelectionChanged(int i) {
        ListenerHost.dispatchSelectionChanged(this.host, i);
    }
}

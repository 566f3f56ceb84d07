/*
 * Adds offset forwarding to ListenerDelegate: onOffsetChanged passes the position and float offset
 * to the same host's static dispatcher.
 */
package app.handlers;

public final class ProgressDelegate extends ListenerDelegate {
    public final ListenerHost host2;

    public ProgressDelegate(ListenerHost listenerHost) {
        super(listenerHost);
        this.host2 = listenerHost;
    }

    @Override
    public final void onOffsetChanged(int i, float f) {
        ListenerHost.dispatchOffsetChanged(this.host2, i, f);
    }
}

// Stand-in for a library's page-change callback as the shrinker merged it into
// app.handlers.ComponentDelegate (no-ops there; ListenerDelegate and ProgressDelegate hand them to
// their ListenerHost). No app code registers it.
package app.handlers;

public interface DialogCallback {
    void onPageSelected(int position);

    void onSelectionChanged(int state);

    void onOffsetChanged(int position, float offset);
}

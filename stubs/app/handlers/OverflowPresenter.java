// Stand-in for appcompat's ActionMenuPresenter (package-private state of the served Toolbar), read
// by the Toolbar menu callback merged into app.core.DispatchHolder.
package app.handlers;

public interface OverflowPresenter {
    boolean isOverflowShowing();
}

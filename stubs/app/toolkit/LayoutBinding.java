// Stand-in for appcompat's PopupMenu internals (the served class keeps its item-click listener
// package-private), as the shrinker merged its menu callback into app.core.DispatchHolder kind 3.
package app.toolkit;

public class LayoutBinding {
    public Object listener;
}

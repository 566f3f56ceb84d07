// Stand-in for appcompat's ActionMenuView.OnMenuItemClickListener as the shrinker merged it (the
// Toolbar's listener), read by app.core.DispatchHolder kind 2.
package app.handlers;

public interface MenuItemClickHandler {
}

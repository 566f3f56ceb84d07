// Stand-in for appcompat's ActionMenuView internals (the served class keeps its item-click listener
// and menu-builder callback private), as the shrinker merged its menu callback into
// app.core.DispatchHolder kind 2. Only the members that branch reads.
package appcompat;

import androidx.appcompat.view.menu.MenuBuilder;

import app.handlers.MenuItemClickHandler;

public class ActionMenuView {
    public MenuItemClickHandler R;
    public MenuBuilder.Callback M;
}

package app.handlers;

import androidx.appcompat.widget.PopupMenu;

/**
 * A screen that handles the items of the popup menus it opens (the explorer, the scale list).
 */
public interface MenuActionListener extends PopupMenu.OnMenuItemClickListener {
}

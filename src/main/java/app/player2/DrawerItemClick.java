/*
 * Click handler for the navigation drawer list: it closes the drawer and hands the tapped ListItem
 * to MainActivity.onDrawerItemSelected. The kind chosen at construction selects a switch branch,
 * but both branches run the same steps.
 */
package app.player2;

import androidx.drawerlayout.widget.DrawerLayout;

import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import checks.Check;
import ui.AdsInitializer;
import databinding.ActivityMainBinding;
import app.dialog.SelectableAdapter;

public final class DrawerItemClick extends AdsInitializer {
    public final int kind;
    public final MainActivity activity;

    public DrawerItemClick(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onItemClick(SelectableAdapter selectableAdapter, int i) {
        ListItem selectedItem;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // A null binding goes to Check.throwUninitialized; should that call return, throw
                // null raises a NullPointerException, so the drawer code below never sees a null
                // binding.
                ActivityMainBinding scaleTableBinding = mainActivity.binding;
                if (scaleTableBinding == null) {
                    Check.throwUninitialized("binding");
                    throw null;
                }
                ((DrawerLayout) scaleTableBinding.drawerLayout).closeDrawer(3);
                // The drawer is already closed (gravity 3, the left edge) before this lookup, so
                // it closes even when the adapter is null or the slot holds null. A position
                // outside the list makes items.get throw.
                if (selectableAdapter != null && (selectedItem = (ListItem) selectableAdapter.items.get(i)) != null) {
                    MainActivity.onDrawerItemSelected(mainActivity, selectedItem);
                    return;
                }
                return;
            default:
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                if (activityMainBinding == null) {
                    Check.throwUninitialized("binding");
                    throw null;
                }
                ((DrawerLayout) activityMainBinding.drawerLayout).closeDrawer(3);
                if (selectableAdapter != null && (selectedItem = (ListItem) selectableAdapter.items.get(i)) != null) {
                    MainActivity.onDrawerItemSelected(mainActivity, selectedItem);
                    return;
                }
                return;
        }
    }
}

/*
 * Robolectric tests of the main screen just after start. Setup binds the media browser service,
 * builds MainActivity and idles the main looper so pending startup work has run. One test checks
 * which fragments fill the two frames and what the drawers hold. The other opens the left drawer,
 * clicks its settings entry, and checks that the settings screen shows and the drawer has closed.
 */
package jp.gr.java_conf.dbit.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.chapter.PlayerFragment;
import app.player2.ListItem;
import app.player2.MenuAdapter;
import app.player2.PlayerSettingsFragment;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/** Opening the app shows the main screen: home list, player panel and both drawers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        // The service is bound before the activity is built, so the binding is already in place
        // while the activity starts.
        StartApp.bindMediaBrowserService(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The option drawer's list, whose MenuAdapter items carry a type the tests use to find
     * entries.
     */
    private RecyclerView optionDrawerList() {
        return activity.findViewById(R.id.recycler_view_drawer_option);
    }

    @Test
    public void mainScreenShowsHomeListPlayerPanelAndDrawers() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof FragmentExplorer);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof PlayerFragment);
        // Unpaid: the option drawer offers the ad removal entry, the browser drawer lists its roots.
        MenuAdapter options = (MenuAdapter) optionDrawerList().getAdapter();
        // Scans every option entry for the ad removal type; the |= keeps a match once found.
        boolean adRemoval = false;
        for (int i = 0; i < options.getItemCount(); i++) {
            adRemoval |= ((ListItem) options.items.get(i)).type == 2131231038;
        }
        assertTrue(adRemoval);
        assertTrue(((RecyclerView) activity.findViewById(R.id.recycler_view_drawer_browser)).getAdapter().getItemCount() > 0);
        assertNotNull(activity.findViewById(R.id.navigation_view_r));
    }

    @Test
    public void optionDrawerSettingsOpensTheSettingsScreen() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened first so its rows are laid out and have view holders.
        drawer.openDrawer(Gravity.LEFT);
        ShadowLooper.idleMainLooper();
        MenuAdapter options = (MenuAdapter) optionDrawerList().getAdapter();
        // Ends at the last entry with the settings type, or stays -1 when there is none, which
        // then fails at the row lookup.
        int settings = -1;
        for (int i = 0; i < options.getItemCount(); i++) {
            if (((ListItem) options.items.get(i)).type == 2131231039) {
                settings = i;
            }
        }
        View row = optionDrawerList().findViewHolderForAdapterPosition(settings).itemView;
        row.performClick();
        ShadowLooper.idleMainLooper();
        // The settings screen fills main_frag, and the click also closes the drawer.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_frag);
        assertTrue(shown instanceof PlayerSettingsFragment);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(View.VISIBLE, shown.getView().getVisibility());
    }
}

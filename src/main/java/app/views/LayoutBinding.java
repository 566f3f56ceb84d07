package app.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;

/**
 * View binding of the delete screen (R.layout.fragment_delete), built by DeleteFragment.
 */
public final class LayoutBinding implements ViewBinding {
    public final GestureableFrameLayout root;
    /** The OK button (btn_ok), which starts the deletion. */
    public final Button menu;
    /** The close button (btn_zoom). */
    public final ImageButton close;
    /** The progress overlay (layout_progress), shown while files are deleted. */
    public final FrameLayout overlay;
    /** The content panel (layout_content) holding the list. */
    public final LinearLayout panel;
    /** The list of the paths to delete (recycler_view). */
    public final MyRecyclerView target;

    /** kind is the layout's number in the shrunk build's shared binding class; it is not kept. */
    public LayoutBinding(GestureableFrameLayout root, Button menu, ImageButton close, FrameLayout overlay,
            LinearLayout panel, MyRecyclerView target, int kind) {
        this.root = root;
        this.menu = menu;
        this.close = close;
        this.overlay = overlay;
        this.panel = panel;
        this.target = target;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

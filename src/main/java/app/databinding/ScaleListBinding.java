/*
 * Keeps the four views of the row-layout list screen as final fields filled straight from the
 * constructor, and meets ViewBinding by returning rootView from getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;

/**
 * View binding of fragment_scaletable (the row-layout list), built by ScaleListFragment.
 */
public final class ScaleListBinding implements ViewBinding {
    public final GestureableLinearLayout rootView;
    public final Button btnAdd;
    public final ImageButton btnZoom;
    public final MyRecyclerView recyclerViewScaleList;

    public ScaleListBinding(GestureableLinearLayout rootView, Button btnAdd, ImageButton btnZoom,
            MyRecyclerView recyclerViewScaleList) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.btnZoom = btnZoom;
        this.recyclerViewScaleList = recyclerViewScaleList;
    }

    /**
     * Returns rootView widened to View; code that needs the gesture layout or the list reads the
     * fields directly.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}

/*
 * Holds fixed references to the views of one explorer screen so code can reach them without
 * repeated lookups. The constructor only stores its arguments, with no lookup, null check or cast,
 * and getRoot returns the outer GestureableFrameLayout to meet the ViewBinding contract. Every
 * field is final, so a binding keeps the same view objects for its whole life, and a re-inflated
 * layout needs a new binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;

/**
 * View binding of the explorer layout (2131427423); FragmentExplorer looks the views up and builds it.
 */
public final class ExplorerBinding implements ViewBinding {
    public final GestureableFrameLayout root;
    public final Button add;
    public final Button cancelButton;
    public final Button conditionButton;
    public final Button play;
    public final ImageButton back;
    public final ImageButton cancel;
    public final ImageButton remove;
    public final ImageButton share;
    public final ImageButton delete;
    public final LinearLayout bottombar;
    public final FlexboxLayout dirsplit;
    public final LinearLayout bottombar2;
    public final LinearLayout bottombar3;
    /** The progress overlay (2131231359) shown while a listing loads. */
    public final FrameLayout progressBar;
    public final MyRecyclerView recyclerView;
    public final TextView searchIcon;
    public final TextView textView;

    /**
     * Arguments are bound purely by position, and several come in same-typed runs: four Buttons,
     * five ImageButtons, and LinearLayouts on both sides of dirsplit. Swapping two neighbours
     * still compiles but wires, for example, the share button into the remove field.
     */
    public ExplorerBinding(GestureableFrameLayout root, Button add, Button cancelButton, Button conditionButton,
            Button play, ImageButton back, ImageButton cancel, ImageButton remove, ImageButton share,
            ImageButton delete, LinearLayout bottombar, FlexboxLayout dirsplit, LinearLayout bottombar2,
            LinearLayout bottombar3, FrameLayout progressBar, MyRecyclerView recyclerView, TextView searchIcon,
            TextView textView) {
        this.root = root;
        this.add = add;
        this.cancelButton = cancelButton;
        this.conditionButton = conditionButton;
        this.play = play;
        this.back = back;
        this.cancel = cancel;
        this.remove = remove;
        this.share = share;
        this.delete = delete;
        this.bottombar = bottombar;
        this.dirsplit = dirsplit;
        this.bottombar2 = bottombar2;
        this.bottombar3 = bottombar3;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchIcon = searchIcon;
        this.textView = textView;
    }

    /**
     * Declared as View, so a caller that needs the gesture layout type reads the root field
     * instead of casting this result.
     */
    @Override
    public View getRoot() {
        return root;
    }
}

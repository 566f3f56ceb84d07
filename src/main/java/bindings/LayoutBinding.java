package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;

/**
 * View binding holder that the shrunk build shares between several small layouts; each constructor
 * fills the slots of its layout. The rename screen (layout 2131427428, RenameFragment): first the
 * rename button, second the name field, third the progress overlay, fourth the extension label.
 */
public final class LayoutBinding implements ViewBinding {
    public final View root;
    public View first;
    public View second;
    public View third;
    public View fourth;
    /** The rename screen's close button. */
    public View closeButton;

    public LayoutBinding(GestureableFrameLayout root, Button first, EditText second, ImageButton closeButton,
            FrameLayout third, TextView fourth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.closeButton = closeButton;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

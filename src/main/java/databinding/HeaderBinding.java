package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import jp.gr.java_conf.dbit.radioplayer.R;

/**
 * Views of the drawer header block (includeHeader): its two buttons, which the video screen hides.
 */
public final class HeaderBinding {
    public final LinearLayout root;
    public final ImageButton primaryButton;
    public final ImageButton secondaryButton;

    public HeaderBinding(LinearLayout root, ImageButton primaryButton, ImageButton secondaryButton) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public static HeaderBinding bind(View view) {
        int id = R.id.image_button_extra;
        ImageButton primary = ViewBindings.findChildViewById(view, id);
        if (primary != null) {
            id = R.id.image_button_more;
            ImageButton secondary = ViewBindings.findChildViewById(view, id);
            if (secondary != null) {
                return new HeaderBinding((LinearLayout) view, primary, secondary);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

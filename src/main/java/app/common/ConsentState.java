package app.common;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the browser settings dialog (layout 2131427397, BrowserSettingsDialog): first the
 * "ignore back" checkbox, second the group of the folder play options.
 */
public final class ConsentState implements ViewBinding {
    public final LinearLayout root;
    public final CheckBox first;
    public final RadioGroup second;

    public ConsentState(LinearLayout root, CheckBox first, RadioGroup second) {
        this.root = root;
        this.first = first;
        this.second = second;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

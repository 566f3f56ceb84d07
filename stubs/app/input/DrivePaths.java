// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The text field layout: its edit text, watcher and end-icon delegate. */
public class DrivePaths extends LinearLayout {
    public TaskRunner taskRunner;
    public AccessibilityManager accessibilityManager;
    public EditText editText;
    public EditTextWatcher editTextWatcher;
    public SortDialog delegate;

    public DrivePaths(Context context) {
        super(context);
    }

    public SortDialog getDelegate() {
        return delegate;
    }

    public void attachDelegate(SortDialog delegate) {
        this.delegate = delegate;
    }

    public void setErrorIconDrawable(Drawable drawable) {
    }

    public void setEndIconVisible(boolean visible) {
    }
}

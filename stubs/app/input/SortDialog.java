// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.input;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageButton;

import app.accessibility.NodeInfo;

/** An end-icon delegate of the text field layout. */
public abstract class SortDialog {
    public final DrivePaths textInputLayout;
    public final Context context;
    public final ImageButton endIconView;

    public SortDialog(DrivePaths textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.context = textInputLayout.getContext();
        this.endIconView = new ImageButton(context);
    }

    public boolean isBoxBackgroundModeSupported(int mode) {
        return true;
    }

    public int getIconContentDescriptionRes() {
        return 0;
    }

    public int getIconDrawableRes() {
        return 0;
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return null;
    }

    public View.OnClickListener getOnClickListener() {
        return null;
    }

    public TaskRunner getIconClickHandler() {
        return null;
    }

    public boolean getPopupEnabled() {
        return false;
    }

    public boolean isDropdownOpen() {
        return false;
    }

    public void dismissDropdownIfNeeded() {
    }

    public void onBeforeTextChanged() {
    }

    public void setEditText(EditText editText) {
    }

    public void onInitializeAccessibilityNodeInfo(NodeInfo nodeInfo) {
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    public void setUpAnimators() {
    }

    public void clearListeners() {
    }
}

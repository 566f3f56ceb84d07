// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** androidx.core's AccessibilityNodeInfoCompat as the delegate reads it (its node is private there). */
public class NodeInfo {
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    public boolean getBooleanProperty(int property) {
        return false;
    }

    public void setHintText(CharSequence hintText) {
    }
}

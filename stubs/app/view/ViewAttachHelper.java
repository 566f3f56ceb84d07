// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.view;

import android.view.View;

public final class ViewAttachHelper {
    private ViewAttachHelper() {
    }

    /** The view was attached: it may now request insets. */
    public static void onAttached(View view) {
        view.requestApplyInsets();
    }
}

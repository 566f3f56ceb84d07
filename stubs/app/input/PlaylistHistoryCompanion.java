// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.input;

import android.widget.AutoCompleteTextView;

/** The dropdown field's dismiss listener. */
public class PlaylistHistoryCompanion implements AutoCompleteTextView.OnDismissListener {
    public final DropdownMenuDelegate owner;

    public PlaylistHistoryCompanion(DropdownMenuDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
    }
}

// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.input;

import android.view.View;

/** The end-icon delegate's focus listener. */
public class CachedPage implements View.OnFocusChangeListener {
    public final Object owner;
    public final int kind;

    public CachedPage(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}

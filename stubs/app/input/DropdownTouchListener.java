// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.input;

import android.view.MotionEvent;
import android.view.View;

/** The dropdown field's touch listener. */
public class DropdownTouchListener implements View.OnTouchListener {
    public final DropdownMenuDelegate owner;

    public DropdownTouchListener(DropdownMenuDelegate owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}

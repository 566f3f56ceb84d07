/*
 * A checked-change listener that ignores every change of a button's state.
 */
package app.explorer;

import android.widget.CompoundButton;

public final class EmptyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    }
}

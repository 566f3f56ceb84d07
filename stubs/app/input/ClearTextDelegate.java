// Stand-in for the clear-text end icon of Material's TextInputLayout (its delegate class is
// package-private), as the shrinker merged its click into app.widget.ClickHandler kind 1: only the
// members that branch uses.
package app.input;

import android.widget.EditText;

public class ClearTextDelegate {
    public EditText editText;

    /** Shows the end icon only while the field holds text. */
    public void refreshVisibility() {
    }
}

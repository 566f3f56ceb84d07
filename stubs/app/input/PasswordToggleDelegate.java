// Stand-in for the password-toggle end icon of Material's TextInputLayout (its delegate class is
// package-private), as the shrinker merged its click into app.widget.ClickHandler kind 3: only the
// members that branch uses.
package app.input;

import android.widget.EditText;

public class PasswordToggleDelegate {
    public EditText textView;

    /** Updates the toggle icon to the current transformation. */
    public void refreshVisibility() {
    }
}

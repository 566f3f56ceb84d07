/*
 * Swaps the text field tracked by a DrivePaths layout for the one a TextInputLayout currently
 * holds, moves the layout's text watcher across, and hands the new field to the layout's delegate.
 */
package app.input;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextAttacher {
    public final DrivePaths owner;

    public EditTextAttacher(DrivePaths inputLayout) {
        this.owner = inputLayout;
    }

    public final void updateEditText(TextInputLayout textInputLayout) {
        DrivePaths inputLayout = this.owner;
        // Identity check: the same field, including null on both sides, leaves everything
        // untouched.
        if (inputLayout.editText == textInputLayout.getEditText()) {
            return;
        }
        TextView textView = inputLayout.editText;
        EditTextWatcher editTextWatcher = inputLayout.editTextWatcher;
        if (textView != null) {
            textView.removeTextChangedListener(editTextWatcher);
            // Only the delegate's own focus listener is cleared, so a listener set by other code
            // stays on the old field.
            if (inputLayout.editText.getOnFocusChangeListener() == inputLayout.getDelegate().getOnFocusChangeListener()) {
                inputLayout.editText.setOnFocusChangeListener(null);
            }
        }
        EditText editText = textInputLayout.getEditText();
        inputLayout.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(editTextWatcher);
        }
        // A null new field is still handed to the delegate.
        inputLayout.getDelegate().setEditText(inputLayout.editText);
        inputLayout.attachDelegate(inputLayout.getDelegate());
    }
}

/*
 * Forwards edits in the owning DrivePaths layout's field to its current delegate, calling
 * onBeforeTextChanged before each change and dismissDropdownIfNeeded after it.
 */
package app.input;

import android.text.Editable;

import app.text.SimpleTextWatcher;

public final class EditTextWatcher extends SimpleTextWatcher {
    public final DrivePaths owner;

    public EditTextWatcher(DrivePaths inputLayout) {
        this.owner = inputLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.owner.getDelegate().dismissDropdownIfNeeded();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.owner.getDelegate().onBeforeTextChanged();
    }
}

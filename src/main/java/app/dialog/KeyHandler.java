/*
 * Maps hardware key releases to edits of a numeric entry dialog: mode 0 drives a TimeInputDialog
 * and any other mode a TimerPickerDialog, casting owner to that type. Both branches share one
 * scheme. Digit and numpad digit keys append a digit, back and delete drop the last digit, and
 * clear zeroes the value. Enter delivers result -1 and escape result 0, each then dismissing the
 * dialog. Handled keys return true; others return false so normal key handling continues.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.View;

import app.chapter.TimerPickerDialog;

public final class KeyHandler implements View.OnKeyListener {
    public final int mode;
    public final ResultDialogFragment owner;

    public KeyHandler(ResultDialogFragment dialog, int i) {
        this.mode = i;
        this.owner = dialog;
    }

    // Key codes: 7-16 digits, 144-153 numpad digits, 4 back, 67 delete, 28 clear,
    // 66 and 160 enter, 111 escape
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (mode) {
            case 0:
                // Action 1 is KeyEvent.ACTION_UP, so only releases act; key-down events, back
                // included, are passed on unconsumed.
                if (keyEvent.getAction() != 1) {
                    return false;
                }
                TimeInputDialog dialog = (TimeInputDialog) owner;

                if (i >= 7 && i <= 16) {
                    // Key codes run contiguously from the digit 0 key, so code 9 gives digit 2;
                    // the numpad range works the same way, 146 giving 2.
                    TimeInputDialog.appendDigit(dialog, i - 7);
                    return true;
                }
                if (i >= 144 && i <= 153) {
                    TimeInputDialog.appendDigit(dialog, i - 144);
                    return true;
                }
                switch (i) {
                    case 4:
                    case 67:
                        dialog.resetOnNextDigit = false;
                        // Integer division removes the last digit: 1234 becomes 123, and 0 stays
                        // 0.
                        dialog.value /= 10;
                        dialog.updateDisplay();
                        return true;
                    case 28:
                        dialog.resetOnNextDigit = false;
                        dialog.value = 0;
                        dialog.updateDisplay();
                        return true;
                    case 66:
                    case 160:
                        dialog.deliverResult(-1);
                        dialog.dismiss();
                        return true;
                    case 111:
                        dialog.deliverResult(0);
                        dialog.dismiss();
                        return true;
                }
                return false;

            default:
                if (keyEvent.getAction() != 1) {
                    return false;
                }
                // Any mode other than 0 lands here, so the owner must be a TimerPickerDialog or
                // this cast throws ClassCastException.
                TimerPickerDialog picker = (TimerPickerDialog) owner;
                if (i >= 7 && i <= 16) {
                    TimerPickerDialog.appendDigit(picker, i - 7);
                    return true;
                }
                if (i >= 144 && i <= 153) {
                    TimerPickerDialog.appendDigit(picker, i - 144);
                    return true;
                }

                switch (i) {
                    case 4:
                    case 67:
                        // Same edits as the TimeInputDialog branch, but this dialog's flag is
                        // named replaceValue.
                        picker.replaceValue = false;
                        picker.value /= 10;
                        picker.updateDisplay();
                        return true;
                    case 28:
                        picker.replaceValue = false;
                        picker.value = 0;
                        picker.updateDisplay();
                        return true;
                    case 66:
                    case 160:
                        picker.deliverResult(-1);
                        picker.dismiss();
                        return true;
                    case 111:
                        picker.deliverResult(0);
                        picker.dismiss();
                        return true;
                }
                return false;
        }
    }
}

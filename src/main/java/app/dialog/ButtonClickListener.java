/*
 * Turns a tap on one of the thirteen on-screen keys of TimeInputDialog into an edit of that
 * dialog's numeric value. The constructor translates the key index into a mode through
 * MODE_OF_KEY, and onClick switches on that mode. It either appends digits through
 * TimeInputDialog.appendDigit or changes value directly and then calls updateDisplay.
 */
package app.dialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final TimeInputDialog owner;

    /**
     * The mode of each key as TimeInputDialog wires it: digits 0 to 9 by value, then 10 for 00, 11
     * for backspace and 12 for clear.
     */
    static final int[] MODE_OF_KEY = {8, 9, 10, 11, 12, 0, 1, 2, 3, 4, 7, 5, 6};

    public ButtonClickListener(TimeInputDialog owner, int i) {
        // Example: key index 10 reads MODE_OF_KEY[10] = 7, which onClick handles by appending two
        // zeros; an index outside 0 to 12 throws ArrayIndexOutOfBoundsException here.
        this.mode = MODE_OF_KEY[i];
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                TimeInputDialog.appendDigit(owner, 5);
                return;
            case 1:
                TimeInputDialog.appendDigit(owner, 6);
                return;
            case 2:
                TimeInputDialog.appendDigit(owner, 7);
                return;
            case 3:
                TimeInputDialog.appendDigit(owner, 8);
                return;
            case 4:
                TimeInputDialog.appendDigit(owner, 9);
                return;
            case 5: {
                TimeInputDialog dialog = owner;
                // Integer division drops the last digit, so 907 becomes 90 and 0 stays 0;
                // resetOnNextDigit is cleared before the value changes.
                dialog.resetOnNextDigit = false;
                dialog.value /= 10;
                dialog.updateDisplay();
                return;
            }
            case 6: {
                TimeInputDialog dialog = owner;
                dialog.resetOnNextDigit = false;
                // Clear zeroes the value and clears the same flag before redrawing.
                dialog.value = 0;
                dialog.updateDisplay();
                return;
            }
            case 7: {
                TimeInputDialog dialog = owner;
                // Two single-digit appends in a row, so 12 becomes 1200 by way of 120.
                TimeInputDialog.appendDigit(dialog, 0);
                TimeInputDialog.appendDigit(dialog, 0);
                return;
            }
            case 8:
                TimeInputDialog.appendDigit(owner, 0);
                return;
            case 9:
                TimeInputDialog.appendDigit(owner, 1);
                return;
            case 10:
                TimeInputDialog.appendDigit(owner, 2);
                return;
            case 11:
                TimeInputDialog.appendDigit(owner, 3);
                return;
            // Only mode 12, from key index 4, reaches here, since modes come only from
            // MODE_OF_KEY.
            default:
                TimeInputDialog.appendDigit(owner, 4);
                return;
        }
    }
}

/*
 * On-screen keypad handler for TimerPickerDialog, where index picks the action of the button it
 * serves. Indices 0 to 4 enter digits 5 to 9, and 8 to 12 enter digits 0 to 4. Index 5 drops the
 * last digit, 6 clears to zero, and 7 enters two zeros. This table must agree with the indices
 * that TimerPickerDialog.onCreateDialog assigns to each button.
 */
package app.chapter;

import android.view.View;

public final class KeypadListener implements View.OnClickListener {
    public final int index;
    public final TimerPickerDialog owner;

    public KeypadListener(TimerPickerDialog timerPickerDialog, int i) {
        this.index = i;
        this.owner = timerPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Digits 5 to 9 come first: index 0 gives 5 and index 3 gives 8.
            case 0:
                TimerPickerDialog.appendDigit(this.owner, 5);
                return;
            case 1:
                TimerPickerDialog.appendDigit(this.owner, 6);
                return;
            case 2:
                TimerPickerDialog.appendDigit(this.owner, 7);
                return;
            case 3:
                TimerPickerDialog.appendDigit(this.owner, 8);
                return;
            case 4:
                TimerPickerDialog.appendDigit(this.owner, 9);
                return;
            case 5:
                // Backspace clears replaceValue so a later digit extends the shortened value; 1234
                // becomes 123.
                TimerPickerDialog timerPickerDialog = this.owner;
                timerPickerDialog.replaceValue = false;
                timerPickerDialog.value /= 10;
                timerPickerDialog.updateDisplay();
                return;
            case 6:
                TimerPickerDialog timerPickerDialog2 = this.owner;
                timerPickerDialog2.replaceValue = false;
                timerPickerDialog2.value = 0;
                timerPickerDialog2.updateDisplay();
                return;
            case 7:
                // "00" is two separate appends, and each one applies the type's width cap. For
                // type 1, 12345 becomes 23450 and then 34500.
                TimerPickerDialog timerPickerDialog3 = this.owner;
                TimerPickerDialog.appendDigit(timerPickerDialog3, 0);
                TimerPickerDialog.appendDigit(timerPickerDialog3, 0);
                return;
            case 8:
                TimerPickerDialog.appendDigit(this.owner, 0);
                return;
            case 9:
                TimerPickerDialog.appendDigit(this.owner, 1);
                return;
            case 10:
                TimerPickerDialog.appendDigit(this.owner, 2);
                return;
            case 11:
                TimerPickerDialog.appendDigit(this.owner, 3);
                return;
            // Index 12, and any unlisted index, enters 4.
            default:
                TimerPickerDialog.appendDigit(this.owner, 4);
                return;
        }
    }
}

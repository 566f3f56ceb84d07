/*
 * Routes keypad taps to a TimerDialog, using the $t value fixed in the constructor to pick the
 * action. Most values append one digit. 7 clears the value, 10 removes the last digit, 11 appends
 * two zeros, and any other value appends a single zero.
 */
package app.chapter;

import android.view.View;

public class KeypadClickListener2 implements View.OnClickListener {
    public final /* synthetic */ int $t;
    public final /* synthetic */ TimerDialog this$0;

    public KeypadClickListener2(TimerDialog timerDialog, int i) {
        this.$t = i;
        this.this$0 = timerDialog;
    }

    @Override
    public final void onClick(View view) {
        // The $t values are not in digit order. 7 and 10 are editing keys, so case 8 appends 8 and
        // case 9 appends 9.
        switch (this.$t) {
            case 0:
                this.this$0.appendDigit(1);
                return;
            case 1:
                this.this$0.appendDigit(2);
                return;
            case 2:
                this.this$0.appendDigit(3);
                return;
            case 3:
                this.this$0.appendDigit(4);
                return;
            case 4:
                this.this$0.appendDigit(5);
                return;
            case 5:
                this.this$0.appendDigit(6);
                return;
            case 6:
                this.this$0.appendDigit(7);
                return;
            case 7:
                // replaceValue is switched off before the value is edited, the same as in the
                // delete case below.
                this.this$0.replaceValue = false;
                this.this$0.value = 0;
                this.this$0.updateDisplay();
                return;
            case 8:
                this.this$0.appendDigit(8);
                return;
            case 9:
                this.this$0.appendDigit(9);
                return;
            case 10:
                this.this$0.replaceValue = false;
                // Integer division drops the last decimal digit. For example, 125 becomes 12 and 7
                // becomes 0.
                this.this$0.value = this.this$0.value / 10;
                this.this$0.updateDisplay();
                return;
            case 11:
                this.this$0.appendDigit(0);
                // The two appendDigit(0) calls make this one key enter two zeros.
                this.this$0.appendDigit(0);
                return;
            default:
                this.this$0.appendDigit(0);
                return;
        }
    }
}

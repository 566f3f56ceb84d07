/*
 * Turns a tap on one keypad button of a TimeDialog into an edit of that dialog's number. The
 * button's kind is fixed when the listener is built. Most kinds append one digit through addDigit,
 * and kind 0 appends two zeros. Kinds 9 and 12 change value directly: 9 clears it and 12 drops its
 * last digit. Any other kind toggles sign. Kinds 9, 12 and the default clear resetPending where
 * they touch it and call updateDisplay themselves.
 */
package app.chapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

// Keypad button handler of the time dialog.
public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick. Digits are not numbered in order: kind 1 types 0, kinds 2 to
     * 8 type 1 to 7, kinds 10 and 11 type 8 and 9, and 9 is clear.
     */
    public final int kind;
    public final TimeDialog owner;

    public ClickListener(TimeDialog timeDialog, int i) {
        this.kind = i;
        this.owner = timeDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Double zero: each addDigit call is a separate append, so two zeros are typed in
            // sequence.
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(0);
                owner.addDigit(0);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(0);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(1);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(2);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(3);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(4);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(5);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(6);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(7);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Clearing resetPending here, as in kind 12, lets a later digit append to the
                // edited value.
                owner.resetPending = false;
                owner.value = 0;
                owner.updateDisplay();
                return;
            case 10:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(8);
                return;
            case 11:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.addDigit(9);
                return;
            case 12:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.resetPending = false;
                // Integer division removes the last decimal digit, for example 1234 becomes 123
                // and 7 becomes 0.
                owner.value /= 10;
                owner.updateDisplay();
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Toggles between 0 and 1 only while sign already holds one of those: 1 - 0 gives
                // 1 and 1 - 1 gives 0.
                owner.sign = 1 - owner.sign;
                owner.updateDisplay();
        }
    }
}

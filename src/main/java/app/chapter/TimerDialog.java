/*
 * Keypad dialog for entering a duration, in a unit picked by radio: type 0 packs hours, minutes
 * and seconds, type 1 is minutes and type 2 seconds. onCreateDialog restores type, seconds and the
 * enable flag from the arguments. It wires the keypad to KeypadClickListener2, the radios to
 * UnitRadioListener and hardware keys to KeyListener mode 0. Edits change only value; seconds are
 * converted in at load and out in sendResult, which bundles seconds, type and enabled.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.dialog.ResultDialogFragment;
import app.dialog.UnitRadioListener;

public class TimerDialog extends ResultDialogFragment {
    /**
     * Holds the inflated layout; updateDisplay reads it, so it must be set before any display
     * update.
     */
    public View dialogView;
    public boolean enabled = true;
    /**
     * When true, the next digit first resets value to 0, so a restored value is replaced rather
     * than extended.
     */
    public boolean replaceValue = false;
    public int type = 0;
    // For type 0 the digits are packed as HHHMMSS
    public int value = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A restored value is shown but is overwritten by the first digit typed.
        this.replaceValue = true;
        this.type = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Type is read before setValueFromSeconds because the packing depends on it. It must
            // be 0 to 2, since it also indexes the radio id array below.
            this.type = bundle.getInt("type");
            setValueFromSeconds(bundle.getInt("num"));
            this.enabled = bundle.getBoolean("enable");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        this.dialogView = View.inflate(requireContext(), R.layout.dialog_num, null);
        // Called only after inflation, since updateDisplay writes into dialogView.
        updateDisplay();
        this.dialogView.findViewById(R.id.button_AC).setOnClickListener(new KeypadClickListener2(this, 7));
        this.dialogView.findViewById(R.id.button_00).setOnClickListener(new KeypadClickListener2(this, 11));
        this.dialogView.findViewById(R.id.button_0).setOnClickListener(new KeypadClickListener2(this, 12));
        this.dialogView.findViewById(R.id.button_1).setOnClickListener(new KeypadClickListener2(this, 0));
        this.dialogView.findViewById(R.id.button_2).setOnClickListener(new KeypadClickListener2(this, 1));
        this.dialogView.findViewById(R.id.button_3).setOnClickListener(new KeypadClickListener2(this, 2));
        this.dialogView.findViewById(R.id.button_4).setOnClickListener(new KeypadClickListener2(this, 3));
        this.dialogView.findViewById(R.id.button_5).setOnClickListener(new KeypadClickListener2(this, 4));
        this.dialogView.findViewById(R.id.button_6).setOnClickListener(new KeypadClickListener2(this, 5));
        this.dialogView.findViewById(R.id.button_7).setOnClickListener(new KeypadClickListener2(this, 6));
        this.dialogView.findViewById(R.id.button_8).setOnClickListener(new KeypadClickListener2(this, 8));
        this.dialogView.findViewById(R.id.button_9).setOnClickListener(new KeypadClickListener2(this, 9));
        this.dialogView.findViewById(R.id.button_back).setOnClickListener(new KeypadClickListener2(this, 10));
        int[] iArr = {R.id.time, R.id.min, R.id.sec};
        RadioGroup radioGroup = (RadioGroup) this.dialogView.findViewById(R.id.radios);
        radioGroup.check(iArr[this.type]);
        radioGroup.setOnCheckedChangeListener(new UnitRadioListener(this, 1, iArr));
        ((CheckBox) this.dialogView.findViewById(R.id.limit_enable)).setChecked(this.enabled);
        // Lets the root view take focus and so receive the hardware keys handled by KeyListener.
        this.dialogView.setFocusableInTouchMode(true);
        this.dialogView.setOnKeyListener(new KeyListener(this, 0));
        builder.setView(this.dialogView);
        builder.setNegativeButton(getString(R.string.cancel), new DialogClickListener(this, 0)).setPositiveButton(getString(R.string.ok), new DialogClickListener(this, 1));
        return builder.create();
    }

    public final void sendResult(int i) {
        Bundle bundle = new Bundle();
        // Seconds come from getTotalSeconds, so 1:02:03 is sent as 3723. A code of -1 becomes a
        // true flag, and any other code false.
        bundle.putInt("num", getTotalSeconds());
        bundle.putInt("type", this.type);
        bundle.putBoolean("enable", this.enabled);
        sendFlagResult(i == -1, bundle);
    }

    /**
     * Shifts value one decimal place, keeps the last seven digits (types 0 and 2) or five (type
     * 1), and adds the digit. At type 0, 1234567 plus 8 gives 12345670 % 10000000 + 8 = 2345678.
     */
    public final void appendDigit(int i) {
        if (this.replaceValue) {
            this.value = 0;
            this.replaceValue = false;
        }
        int i2 = this.type;
        int i3 = this.value * 10;
        this.value = i3;
        if (i2 == 0) {
            this.value = i3 % 10000000;
        } else if (i2 == 1) {
            this.value = i3 % 100000;
        } else if (i2 == 2) {
            this.value = i3 % 10000000;
        }
        this.value += i;
        updateDisplay();
    }

    /**
     * Type 0 prints seven zero-padded digits as HHH:MM:SS by dividing by falling powers of ten, so
     * 13005 shows "001:30:05". A negative value gets a leading "-", and other types show the plain
     * number.
     */
    public final void updateDisplay() {
        StringBuilder sb = new StringBuilder();
        if (this.type == 0) {
            int i = this.value;
            if (i < 0) {
                i *= -1;
                sb = new StringBuilder("-");
            }
            int i2 = 1000000;
            for (int i3 = 0; i3 < 3; i3++) {
                sb.append(i / i2);
                i %= i2;
                i2 /= 10;
            }
            sb.append(":");
            for (int i4 = 0; i4 < 2; i4++) {
                sb.append(i / i2);
                i %= i2;
                i2 /= 10;
            }
            sb.append(":");
            for (int i5 = 0; i5 < 2; i5++) {
                sb.append(i / i2);
                i %= i2;
                i2 /= 10;
            }
        } else {
            sb = new StringBuilder("" + this.value);
        }
        ((TextView) this.dialogView.findViewById(R.id.num_display)).setText(sb.toString());
    }

    /**
     * Type 0 splits value into HHH, MM and SS, capping hours at 999 and minutes and seconds at 59.
     * So 10203 gives 3723, and 9999 gives 59 minutes 59 seconds, which is 3599. Type 1 multiplies
     * by 60, type 2 returns value, and any other type gives 0.
     */
    public final int getTotalSeconds() {
        int i = 0;
        int i2 = this.type;
        int i3 = this.value;
        if (i2 == 0) {
            int i4 = i3 / 10000;
            int i5 = i3 % 10000;
            int i6 = i5 / 100;
            int i7 = i5 % 100;
            if (i6 > 59) {
                i6 = 59;
            }
            if (i4 > 999) {
                i4 = 999;
            }
            i = (i6 * 60) + (i4 * 3600);
            if (i7 > 59) {
                i7 = 59;
            }
            return i7 + i;
        } else if (i2 == 1) {
            return i3 * 60;
        } else {
            return i2 == 2 ? i3 : i;
        }
    }

    /**
     * Reverses the type 0 packing, so 3723 becomes 1*10000 + 2*100 + 3 = 10203. Type 1 truncates
     * to whole minutes (125 gives 2), and other types leave value unchanged.
     */
    public final void setValueFromSeconds(int i) {
        int i2 = this.type;
        if (i2 == 0) {
            int i3 = i / 3600;
            int i4 = i % 3600;
            this.value = (i3 * 10000) + ((i4 / 60) * 100) + (i4 % 60);
        } else if (i2 == 1) {
            this.value = i / 60;
        } else if (i2 == 2) {
            this.value = i;
        }
    }
}

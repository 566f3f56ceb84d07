/*
 * Keypad dialog for a duration, like TimerDialog but with a sound-effect checkbox, and returning
 * its result as Intent extras. onCreateDialog restores type, seconds and both flags from the
 * arguments. It wires the keypad to KeypadListener, the unit radios to RadioChangeListener,
 * hardware keys to KeyHandler and the buttons to DialogButtonListener. Only value changes during
 * editing; sendResult converts it to seconds and sends it with the type, both flags and the raw
 * result code.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.dialog.KeyHandler;
import app.dialog.ResultDialogFragment;

public class TimerPickerDialog extends ResultDialogFragment {
    public View dialogView;
    public boolean enabled = true;
    /**
     * When true, the next digit clears value first, so a restored or converted value is replaced.
     */
    public boolean replaceValue = false;
    public boolean soundEffect = false;
    public int type = 0;
    // For type 0 the digits are packed as HHHMMSS
    public int value = 0;

    /**
     * Static form used by KeypadListener. It shifts one decimal place and keeps the last seven
     * digits (types 0 and 2) or five (type 1), then adds the digit. At type 1, 12345 plus 6 gives
     * 23456.
     */
    public static void appendDigit(TimerPickerDialog timerPickerDialog, int i) {
        if (timerPickerDialog.replaceValue) {
            timerPickerDialog.value = 0;
            timerPickerDialog.replaceValue = false;
        }
        int i2 = timerPickerDialog.type;
        int i3 = timerPickerDialog.value * 10;
        timerPickerDialog.value = i3;
        if (i2 == 0) {
            timerPickerDialog.value = i3 % 10000000;
        } else if (i2 == 1) {
            timerPickerDialog.value = i3 % 100000;
        } else if (i2 == 2) {
            timerPickerDialog.value = i3 % 10000000;
        }
        timerPickerDialog.value += i;
        timerPickerDialog.updateDisplay();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any restored value is displayed but replaced by the first typed digit.
        this.replaceValue = true;
        this.type = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Type must be set before setValueFromSeconds, and must be 0 to 2 because it indexes
            // the radio id array.
            this.type = bundle.getInt("type");
            setValueFromSeconds(bundle.getInt("num"));
            this.enabled = bundle.getBoolean("enable");
            // Missing arguments leave the Bundle getters' defaults in place: 0 for numbers and
            // false for flags.
            this.soundEffect = bundle.getBoolean("sound_effect");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        this.dialogView = View.inflate(requireContext(), R.layout.dialog_datetime, null);
        updateDisplay();
        // The index is KeypadListener's action code, not the digit: button_5 gets 0 (digit 5), AC
        // gets 6 (clear) and back gets 5 (delete).
        this.dialogView.findViewById(R.id.button_AC).setOnClickListener(new KeypadListener(this, 6));
        this.dialogView.findViewById(R.id.button_00).setOnClickListener(new KeypadListener(this, 7));
        this.dialogView.findViewById(R.id.button_0).setOnClickListener(new KeypadListener(this, 8));
        this.dialogView.findViewById(R.id.button_1).setOnClickListener(new KeypadListener(this, 9));
        this.dialogView.findViewById(R.id.button_2).setOnClickListener(new KeypadListener(this, 10));
        this.dialogView.findViewById(R.id.button_3).setOnClickListener(new KeypadListener(this, 11));
        this.dialogView.findViewById(R.id.button_4).setOnClickListener(new KeypadListener(this, 12));
        this.dialogView.findViewById(R.id.button_5).setOnClickListener(new KeypadListener(this, 0));
        this.dialogView.findViewById(R.id.button_6).setOnClickListener(new KeypadListener(this, 1));
        this.dialogView.findViewById(R.id.button_7).setOnClickListener(new KeypadListener(this, 2));
        this.dialogView.findViewById(R.id.button_8).setOnClickListener(new KeypadListener(this, 3));
        this.dialogView.findViewById(R.id.button_9).setOnClickListener(new KeypadListener(this, 4));
        this.dialogView.findViewById(R.id.button_back).setOnClickListener(new KeypadListener(this, 5));
        int[] iArr = {R.id.time, R.id.min, R.id.sec};
        RadioGroup radioGroup = (RadioGroup) this.dialogView.findViewById(R.id.radios);
        radioGroup.check(iArr[this.type]);
        radioGroup.setOnCheckedChangeListener(new RadioChangeListener(this, iArr));
        ((CheckBox) this.dialogView.findViewById(R.id.limit_enable)).setChecked(this.enabled);
        ((CheckBox) this.dialogView.findViewById(R.id.sound_effect)).setChecked(this.soundEffect);
        // Allows the root view to hold focus in touch mode so hardware keys reach KeyHandler.
        this.dialogView.setFocusableInTouchMode(true);
        this.dialogView.setOnKeyListener(new KeyHandler(this, 1));
        builder.setView(this.dialogView);
        // Cancel uses index 1, which sends 0. OK uses index 0, which copies both checkboxes into
        // the fields and then sends -1.
        builder.setNegativeButton(getString(R.string.cancel), new DialogButtonListener(this, 1)).setPositiveButton(getString(R.string.ok), new DialogButtonListener(this, 0));
        return builder.create();
    }

    /** Sends the result (-1 OK, 0 cancel) to the caller; the keys call it. */
    public final void deliverResult(int i) {
        sendResult(i);
    }

    public final void sendResult(int i) {
        // The extras use the same keys that onCreateDialog reads from its arguments.
        Intent intent = new Intent();
        intent.putExtra("num", getTotalSeconds());
        intent.putExtra("type", this.type);
        intent.putExtra("enable", this.enabled);
        intent.putExtra("sound_effect", this.soundEffect);
        sendIntentResult(intent, i);
    }

    /**
     * Type 0 shows seven zero-padded digits as HHH:MM:SS, so 1020304 reads "102:03:04". A negative
     * value gets a "-" prefix, and types 1 and 2 show the bare number.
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
     * Type 0 splits HHH, MM and SS and caps them at 999, 59 and 59. So 10203 gives 3723, and 1299
     * becomes 12 minutes 59 seconds, which is 779. Type 1 gives value*60, type 2 value itself, and
     * any other type 0.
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
     * Reverses the packing: 5400 seconds becomes 13000 at type 0 and 90 at type 1, dropping
     * leftover seconds. Type 2 copies the seconds, and any other type keeps value as it is.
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

/*
 * Handles a unit change in TimerPickerDialog. It finds the checked id's position in ids and makes
 * that position the new type, converting the value so the same duration shows in the new unit. Ids
 * not in the array are ignored.
 */
package app.chapter;

import android.widget.RadioGroup;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final TimerPickerDialog owner;
    public final int[] ids;

    public RadioChangeListener(TimerPickerDialog timerPickerDialog, int[] iArr) {
        this.owner = timerPickerDialog;
        this.ids = iArr;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        for (int i2 = 0; i2 < this.ids.length; i2++) {
            if (i == this.ids[i2]) {
                TimerPickerDialog timerPickerDialog = this.owner;
                // Setting replaceValue makes the next typed digit start a fresh number instead of
                // extending the converted one.
                timerPickerDialog.replaceValue = true;
                // Seconds must be read under the old type before type changes. For example, type 0
                // value 13000 (1:30:00) gives 5400 seconds, which becomes value 90 under type 1.
                int totalSeconds = timerPickerDialog.getTotalSeconds();
                timerPickerDialog.type = i2;
                timerPickerDialog.setValueFromSeconds(totalSeconds);
                timerPickerDialog.updateDisplay();
                return;
            }
        }
    }
}

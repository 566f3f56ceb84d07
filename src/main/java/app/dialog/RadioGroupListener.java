/*
 * Switches the time format of a TimeInputDialog when a radio button is checked. valueIds and
 * options are parallel arrays, so the button whose id sits at index i selects options[i]; an
 * unmatched checkedId changes nothing.
 */
package app.dialog;

import android.widget.RadioGroup;

public final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    public final TimeInputDialog owner;
    public final int[] valueIds;
    public final TimeFormat[] options;

    public RadioGroupListener(TimeInputDialog dialog, int[] valueIds, TimeFormat[] options) {
        this.owner = dialog;
        this.valueIds = valueIds;
        this.options = options;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < valueIds.length; i++) {
            if (checkedId == valueIds[i]) {
                TimeFormat selectedFormat = options[i];
                owner.resetOnNextDigit = true;
                // Total seconds are read before timeFormat changes and handed to
                // setValueFromSeconds afterwards, so the conversion starts from the old format's
                // reading.
                int currentSeconds = owner.getTotalSeconds();
                owner.timeFormat = selectedFormat;
                owner.setValueFromSeconds(currentSeconds);
                owner.updateDisplay();
                break;
            }
        }
    }
}

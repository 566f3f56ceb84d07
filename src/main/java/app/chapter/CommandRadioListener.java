/*
 * Reacts to a radio choice in SkipCommandDialog. It records the checked button's id as the
 * selected index and looks up the command string at that index. It then enables or disables every
 * view from getViewIds, depending on whether AdsInitializer.needsArgument says that command takes
 * an argument.
 */
package app.chapter;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.LinkedHashMap;

import common.AdsInitializer;

public final class CommandRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SkipCommandDialog owner;

    public CommandRadioListener(SkipCommandDialog skipCommandDialog) {
        this.owner = skipCommandDialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        LinkedHashMap linkedHashMap = SkipCommandDialog.commandLabels;
        SkipCommandDialog skipCommandDialog = this.owner;
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
        // Only a button that exists and is now checked changes state; any other callback leaves
        // the dialog untouched.
        if (radioButton != null && radioButton.isChecked()) {
            // The radio view id is used directly as the index into commandList, so button ids and
            // array positions must coincide.
            skipCommandDialog.selectedIndex = i;
            String[] strArr = skipCommandDialog.commandList;
            boolean enabled = AdsInitializer.needsArgument(strArr[i]);
            for (int i2 : skipCommandDialog.getViewIds()) {
                skipCommandDialog.getContentView().findViewById(i2).setEnabled(enabled);
            }
        }
    }
}

package dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.common.MultiRowsRadioGroup;

/**
 * Makes the RadioButtons inside the rows of a MultiRowsRadioGroup act as one group: RadioGroup
 * itself only joins its direct children, so each nested button checks itself through the group,
 * which unchecks the one checked before (the group's inCheck flag stops the call coming back).
 */
public final class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener, CompoundButton.OnCheckedChangeListener {
    public final MultiRowsRadioGroup group;
    public final int kind;

    public RadioGroupHierarchyListener(MultiRowsRadioGroup group, int kind) {
        this.group = group;
        this.kind = kind;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Direct RadioButtons are joined by RadioGroup; rows are searched for theirs.
        if (parent != group || !(child instanceof ViewGroup)) {
            return;
        }
        ArrayList buttons = new ArrayList();
        MultiRowsRadioGroup.collectRadioButtons((ViewGroup) child, buttons);
        for (Object item : buttons) {
            RadioButton button = (RadioButton) item;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            group.check(button.getId());
        }
    }
}

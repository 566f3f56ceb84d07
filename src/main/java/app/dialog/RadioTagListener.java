package app.dialog;

import android.view.View;
import android.widget.RadioGroup;

import java.util.Map;

import kotlin.jvm.functions.Function2;

/**
 * Keeps the choice of a radio group whose buttons carry their values as tags: when the checked
 * button changes, its tag is stored in values under the group's tag (the settings key), and the
 * callback is told the key and the value.
 */
public final class RadioTagListener implements RadioGroup.OnCheckedChangeListener {
    public final Map<String, String> values;
    public final int kind;
    public final Function2 callback;

    public RadioTagListener(Map<String, String> values, int kind, Function2 callback) {
        this.values = values;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Object key = group.getTag();
        View button = group.findViewById(checkedId);
        if (!(key instanceof String) || button == null || !(button.getTag() instanceof String)) {
            return;
        }
        String value = (String) button.getTag();
        values.put((String) key, value);
        if (callback != null) {
            callback.invoke(key, value);
        }
    }
}

/*
 * Looks up the sleep timer dialog's child views once and holds them as typed fields. bind finds
 * each required view by id under the given root, fails when any of them is absent, and casts the
 * results in the order of its id table. getRoot gives back the root layout.
 */
package app.chapter.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import jp.gr.java_conf.dbit.radioplayer.R;

/** Binding of the sleep timer dialog (dialog_sleep_timer). */
public final class DialogSleepTimerBinding {
    /**
     * The view passed to bind, which must itself be a LinearLayout.
     */
    public final LinearLayout root;
    public final FlexboxLayout flexboxPresets;
    public final LinearLayout layoutPresets;
    public final LinearLayout layoutNumpad;
    public final SeekBar seekBarVolumeApp;
    public final Button buttonDown;
    public final Button buttonUp;
    public final CheckBox checkVolumeEnable;
    public final LinearLayout layoutVolumeApp;
    public final TextView textVolumeValue;

    private DialogSleepTimerBinding(LinearLayout root, FlexboxLayout flexboxPresets, LinearLayout layoutPresets,
            LinearLayout layoutNumpad, SeekBar seekBarVolumeApp, Button buttonDown, Button buttonUp,
            CheckBox checkVolumeEnable, LinearLayout layoutVolumeApp, TextView textVolumeValue) {
        this.root = root;
        this.flexboxPresets = flexboxPresets;
        this.layoutPresets = layoutPresets;
        this.layoutNumpad = layoutNumpad;
        this.seekBarVolumeApp = seekBarVolumeApp;
        this.buttonDown = buttonDown;
        this.buttonUp = buttonUp;
        this.checkVolumeEnable = checkVolumeEnable;
        this.layoutVolumeApp = layoutVolumeApp;
        this.textVolumeValue = textVolumeValue;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogSleepTimerBinding bind(View rootView) {
        // Order matters: the constructor call below casts the views by index, so adding or moving
        // an id means changing the casts to match.
        int[] ids = {R.id.flexbox_presets, R.id.layout_presets, R.id.layout_numpad, R.id.seek_bar_volume_app,
                R.id.button_down, R.id.button_up, R.id.check_volume_enable, R.id.layout_volume_app,
                R.id.text_volume_value};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches the root's descendants and gives null when no view carries the id.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The message names the missing view's resource, so a layout lacking any of these
                // views fails at bind time rather than later through a null field.
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // A view of the wrong class under one of these ids throws ClassCastException here.
        return new DialogSleepTimerBinding((LinearLayout) rootView, (FlexboxLayout) views[0], (LinearLayout) views[1],
                (LinearLayout) views[2], (SeekBar) views[3], (Button) views[4], (Button) views[5],
                (CheckBox) views[6], (LinearLayout) views[7], (TextView) views[8]);
    }
}

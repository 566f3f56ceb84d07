/*
 * Shows a settings dialog with one checkbox and a three-button radio group, filled from the saved
 * boolean settings use_auto_add_in_folders, use_auto_create_playlist and use_ignore_browserback.
 * onCreateDialog inflates the layout, keeps the views in binding and the radio button ids in
 * radioIds, and checks the button for the saved mode. onCancel reads the same views back through
 * binding and radioIds, writes all three settings and calls sendResultCode with -1. Both methods
 * need binding and radioIds, so onCreateDialog must run first; otherwise they stop with an
 * exception.
 */
package app.explorer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import app.common.ConsentState;
import app.dialog.ResultDialogFragment;
import app.dialog.SettingsManager;
import kotlin.Pair;
import app.overlay.AppHelper;
import app.player2.AppState;
import checks.Check;
import app.views.ViewLookup;

public final class BrowserSettingsDialog extends ResultDialogFragment {

    /**
     * Holds the inflated root, the checkbox (read as first) and the radio group (read as second).
     * Set in onCreateDialog and read again in onCancel.
     */
    public ConsentState binding;

    /**
     * Radio button ids indexed by mode number, matching the mode comment below. onCreateDialog
     * uses it to pick a button, and onCancel uses it to turn the checked button back into the two
     * flags.
     */
    public ArrayList radioIds;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        LayoutInflater from = LayoutInflater.from(getActivity());
        int modeIndex = 0;
        // Inflated without a parent and not attached, because setView below hands the root to the
        // AlertDialog.
        View inflate = from.inflate(2131427397, null, false);
        // Updated before each lookup. If a lookup returns null, the exception after the nested
        // checks then names that first missing view.
        int missingId = 2131230921;
        CheckBox checkBox = (CheckBox) ViewLookup.findViewByIdRecursive(inflate, 2131230921);
        if (checkBox != null) {
            missingId = 2131231371;
            RadioButton radioButton = (RadioButton) ViewLookup.findViewByIdRecursive(inflate, 2131231371);
            if (radioButton != null) {
                missingId = 2131231374;
                RadioButton radioButton2 = (RadioButton) ViewLookup.findViewByIdRecursive(inflate, 2131231374);
                if (radioButton2 != null) {
                    missingId = 2131231375;
                    RadioButton radioButton3 = (RadioButton) ViewLookup.findViewByIdRecursive(inflate, 2131231375);
                    if (radioButton3 != null) {
                        missingId = 2131231396;
                        RadioGroup radioGroup = (RadioGroup) ViewLookup.findViewByIdRecursive(inflate, 2131231396);
                        if (radioGroup != null) {
                            // Only reached when the checkbox, all three radio buttons and the
                            // group were found. The buttons are not kept; only their ids are,
                            // below.
                            this.binding = new ConsentState((LinearLayout) inflate, checkBox, radioGroup);
                            // This order fixes the mode mapping. With modeIndex 1, the button
                            // 2131231371 is checked, and in onCancel that same button gives auto
                            // add in folders.
                            this.radioIds = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(2131231375), Integer.valueOf(2131231371), Integer.valueOf(2131231374)});
                            ArrayList arrayList = AppState.items;
                            SettingsManager saveData = AppHelper.getSaveData();
                            // 0: neither option, 1: auto add in folders, 2: auto create playlist
                            if (saveData.getBoolean("use_auto_add_in_folders")) {
                                // Auto add in folders is tested first, so if both saved flags are
                                // true the dialog shows mode 1.
                                modeIndex = 1;
                            } else if (saveData.getBoolean("use_auto_create_playlist")) {
                                modeIndex = 2;
                            }
                            ConsentState consentState = this.binding;
                            if (consentState == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            ArrayList arrayList2 = this.radioIds;
                            if (arrayList2 == null) {
                                Check.throwUninitialized("radioIds");
                                throw null;
                            }
                            // modeIndex is only ever 0, 1 or 2, so this lookup stays inside the
                            // three-element list.
                            Object obj = arrayList2.get(modeIndex);
                            Check.checkNotNullValue(obj, "get(...)");
                            // Checking this id in the group unchecks whichever button was checked
                            // before.
                            int intValue = ((Number) obj).intValue();
                            ((RadioGroup) consentState.second).check(intValue);
                            // The checkbox shows use_ignore_browserback as saved, with no mapping.
                            ConsentState consentState2 = this.binding;
                            if (consentState2 == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            ((CheckBox) consentState2.first).setChecked(saveData.getBoolean("use_ignore_browserback"));
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            ConsentState consentState3 = this.binding;
                            if (consentState3 == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            builder.setView((LinearLayout) consentState3.root);
                            // No buttons are added to the builder, so the choices are written back
                            // only in onCancel.
                            builder.setCancelable(true);
                            AlertDialog create = builder.create();
                            Check.checkNotNullValue(create, "create(...)");
                            return create;
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null. getResourceName turns missingId into its
        // resource name for the message.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Maps the checked radio button to a pair (auto add in folders, auto create playlist), stores
     * both flags and the checkbox state, then calls sendResultCode with -1.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Pair<Boolean, Boolean> gesturePair;
        Check.checkNotNullParameter(dialogInterface, "dialog");
        ArrayList arrayList = AppState.items;
        SettingsManager saveData = AppHelper.getSaveData();
        ConsentState consentState = this.binding;
        if (consentState == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked. That matches no stored id,
        // so it falls through to the both-false pair.
        int checkedRadioButtonId = ((RadioGroup) consentState.second).getCheckedRadioButtonId();
        ArrayList arrayList2 = this.radioIds;
        if (arrayList2 == null) {
            Check.throwUninitialized("radioIds");
            throw null;
        }
        // Index 1 is the auto add in folders button; a match gives (true, false).
        Integer num = (Integer) arrayList2.get(1);
        if (num != null && checkedRadioButtonId == num.intValue()) {
            gesturePair = new Pair<>(Boolean.TRUE, Boolean.FALSE);
        } else {
            ArrayList arrayList3 = this.radioIds;
            if (arrayList3 == null) {
                Check.throwUninitialized("radioIds");
                throw null;
            }
            // Index 2 is the auto create playlist button; a match gives (false, true). Any other
            // id, including index 0, gives (false, false), so at most one of the two flags is ever
            // saved as true.
            Integer num2 = (Integer) arrayList3.get(2);
            if (num2 != null && checkedRadioButtonId == num2.intValue()) {
                gesturePair = new Pair<>(Boolean.FALSE, Boolean.TRUE);
            } else {
                gesturePair = new Pair<>(Boolean.FALSE, Boolean.FALSE);
            }
        }
        // Both flags are written every time, so choosing mode 0 clears a flag that was true
        // before.
        saveData.setBooleanChanged("use_auto_add_in_folders", gesturePair.getFirst());
        saveData.setBooleanChanged("use_auto_create_playlist", gesturePair.getSecond());
        ConsentState consentState2 = this.binding;
        if (consentState2 != null) {
            saveData.setBooleanChanged("use_ignore_browserback", ((CheckBox) consentState2.first).isChecked());
            // Sent only after all three settings are written, so a receiver that rereads them sees
            // the new values.
            ResultDialogFragment.sendResultCode(this, -1);
            return;
        }
        Check.throwUninitialized("binding");
        throw null;
    }
}

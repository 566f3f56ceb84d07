/*
 * Handles long presses in three roles, picked by kind. Kind 0 opens SkipCommandDialog to edit one
 * skip button of a PlayerFragment, with ButtonEditResultHandler storing the result. Kind 1 opens
 * PlaybackSpeedDialog for one speed button. Any other kind reports the pressed row of a
 * SelectableAdapter to its listener. The return value is true only when a dialog was opened or a
 * row position was found, so other presses stay unconsumed.
 */
package app.chapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ui.AdsInitializer;
import app.databinding.PanelBinding;
import app.dialog.SelectableAdapter;
import app.dialog.SettingsManager;
import app.overlay.AppHelper;
import app.player2.AppState;
import app.widget.CallbackLambda;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class LongClickHandler implements View.OnLongClickListener {
    /**
     * Selects the role: 0 for a skip button, 1 for a speed button, and anything else for an
     * adapter row.
     */
    public final int kind;
    /**
     * This must be a PlayerFragment for kinds 0 and 1 and a SelectableAdapter otherwise, or the
     * cast in onLongClick throws ClassCastException.
     */
    public final Object owner;

    @Override
    public final boolean onLongClick(View v) {
        boolean handled = false;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                PlayerFragment fragment = (PlayerFragment) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View[] buttons = fragment.buttonIdList;
                if (buttons != null) {
                    // indexOf gives -1 when v is not one of the buttons, and the press is then
                    // left unhandled.
                    int index = ArraysKt.indexOf(buttons, v);
                    if (index >= 0) {
                        // The play mode's ordinal picks the key prefix, so each mode keeps its own
                        // button settings.
                        String modeKey = fragment.modeKeys[fragment.playMode.ordinal()];
                        ArrayList<String[]> cueList = AppState.cueList;
                        SettingsManager settings = AppHelper.getSaveData();
                        // Both stored arrays are indexed by button position, so each must hold an
                        // entry for every button.
                        String[] commands = settings.getStringArray(modeKey + "_button_cmd");
                        Integer[] seconds = settings.getIntArray(modeKey + "_button_sec");
                        String command = commands[index];
                        Integer number = seconds[index];
                        LinkedHashMap labels = SkipCommandDialog.commandLabels;
                        // Even buttons get dir 0 and odd ones get dir 1; for example, button 3
                        // gives 3 % 2 = 1.
                        int dir = index % 2;
                        Intrinsics.checkNotNull(command);
                        Intrinsics.checkNotNull(number);
                        SkipCommandDialog dialog = new SkipCommandDialog();
                        int numValue = number;
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", index);
                        bundle.putInt("dir", dir);
                        bundle.putString("command", command);
                        bundle.putInt("num", numValue);
                        bundle.putString("title", "");
                        // The dialog also receives the fragment's current prev and forward key
                        // arrays.
                        bundle.putStringArray("prev", fragment.currentPrevKeys);
                        bundle.putStringArray("forward", fragment.currentNextKeys);
                        dialog.setArguments(bundle);
                        // The handler gets the same commands and seconds arrays read above, so its
                        // edit changes them directly before they are joined and saved.
                        fragment.bindDataWithCallback(dialog, "button edit", new ButtonEditResultHandler(fragment, commands, index, seconds, settings, modeKey));
                        handled = true;
                    }
                    return handled;
                }
                Intrinsics.throwUninitializedPropertyAccessException("buttonIdList");
                throw null;

            case 1:
                PlayerFragment speedFragment = (PlayerFragment) obj;
                Intrinsics.checkNotNullParameter(speedFragment, "this$0");
                PanelBinding panelBinding = speedFragment.binding;
                if (panelBinding != null) {
                    ViewGroup viewGroup = panelBinding.layoutSpeed;
                    Intrinsics.checkNotNullExpressionValue(viewGroup, "layoutSpeed");
                    int childCount = viewGroup.getChildCount();
                    Integer position = null;
                    int i = 0;
                    // A linear search for v among layoutSpeed's children; the child index found is
                    // used as the index into speedTable.
                    while (true) {
                        if (i >= childCount) {
                            break;
                        }
                        View                                                                                    childAt = viewGroup.getChildAt(i);
                        if (Intrinsics.areEqual(childAt, v)) {
                            int childIndex = i;
                            position = childIndex;
                            break;
                        }
                        i++;
                    }

if (position != null) {
    int speedIndex = position.intValue();
    List<String> list = speedFragment.speedTable;
    if (list != null) {
        String speed = list.get(speedIndex);
        List<String> list2 = speedFragment.speedTable;
        if (list2 != null) {
            // create is true while fewer than six speeds exist: with five entries it is true, and
            // with six it is false.
            boolean isNew = list2.size() < 6;
            Intrinsics.checkNotNullParameter(speed, "num");
            PlaybackSpeedDialog speedDialog = new PlaybackSpeedDialog();
            boolean create = isNew;
            Bundle bundle2 = new Bundle();
            bundle2.putInt("index", speedIndex);
            bundle2.putString("num", speed);
            bundle2.putBoolean("create", create);
            speedDialog.setArguments(bundle2);
            // Receives the speed dialog's result.
            speedFragment.bindDataWithCallback(speedDialog, "edit speed", new CallbackLambda(speedFragment, 5));
            handled = true;
                            return handled;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("speedTable");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("speedTable");
                    throw null;
                }
                // Reached when v is not a child of layoutSpeed, so the press is left unhandled.
                return false;
            }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;

            default:
                SelectableAdapter adapter = (SelectableAdapter) obj;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // findItemView returns null when v does not belong to a row, and the press is then
                // left unhandled.
                View itemView = SelectableAdapter.findItemView(v);
                if (itemView != null) {
                    Integer itemPosition = adapter.getPosition(itemView);
                    if (itemPosition != null) {
                        int longPressed = itemPosition.intValue();
                        // The position is stored before the listener runs, so the adapter already
                        // holds it during the callback.
                        adapter.longPressedPosition = longPressed;
                        AdsInitializer listener = adapter.listener;
                        if (listener != null) {
                            listener.onItemLongClick(adapter, itemView, longPressed);
                        }
                        // The press counts as handled even when no listener is set.
                        handled = true;
                    }
                }
                return handled;
        }
    }

    public LongClickHandler(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }
}

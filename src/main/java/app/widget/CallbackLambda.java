/*
 * Routes one-argument result callbacks to eight handlers, chosen by kind, each casting target to
 * the screen or settings object it updates and the argument to the result it expects. Kinds 0 to 6
 * serve a widget playlist activity, a permission answer, a scale-table number field, the scale
 * list, sleep-timer presets, playback-speed presets and a purchase list; any other kind applies
 * chapter auto-skip settings. The list handlers share one pattern: edit the list in place, sort
 * it, persist it, then rebuild the views. A kind paired with the wrong target type fails with
 * ClassCastException.
 */
package app.widget;

import kotlin.Unit;

import app.tasks.DispatchRunnable;

import kotlin.jvm.functions.Function1;

import checks.Check;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import jp.gr.java_conf.dbit.widget.ActivityWidgetPlaylistHistory;

import app.explorer.ScaleTableEditFragment;
import app.explorer.ScaleListFragment;
import app.explorer.ScaleTableAdapter;
import app.explorer.BrowserFragment;

import app.dialog.SelectableAdapter;
import app.dialog.SettingsManager;

import app.overlay.AppHelper;

import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;

import app.chapter.PlayerFragment;
import app.chapter.SleepTimerFragment;

import app.player2.PurchaseDetailFragment;
import app.player2.AppState;

import app.databinding.ScaleTableBinding;

import app.util.AppUtils;

public final class CallbackLambda extends Lambda implements Function1 {
    /**
     * Must match the type of target: kind 2 needs a ScaleTableEditFragment, for example, and any
     * value outside 0 to 6 needs a SettingsManager.
     */
    public final int kind;
    public final Object target;


    public CallbackLambda(Object receiver, int i) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.kind = i;
        this.target = receiver;
    }


    @Override
    public final Object invoke(Object obj) {
        Object result = null;
        Object receiver = this.target;
        // Every branch except 6 returns Unit; branch 6 returns null when it does no work.
        switch (this.kind) {
            case 0:
                Bundle rextras = (Bundle) obj;
                ActivityWidgetPlaylistHistory activity = (ActivityWidgetPlaylistHistory) receiver;
                // Playback starts only for a non-null result, but the activity finishes in both
                // cases.
                if (rextras != null) {
                    List playlists = TaskMediaPlayer.playlists;
                    PlaybackHelper.startPlaylist(activity, true);
                }
                activity.finish();
                return Unit.INSTANCE;
            case 1:
                boolean it = ((Boolean) obj).booleanValue();
                BrowserFragment browserFragment = (BrowserFragment) receiver;
                Check.e("\u30d1\u30fc\u30df\u30c3\u30b7\u30e7\u30f3\u554f\u3044\u5408\u308f\u305b\u623b\u308a:" + it, "text");
                // An empty Intent goes along with the answer; no extras are added to it.
                Intent intent = new Intent();
                browserFragment.onPermissionResult(it, intent);
                return Unit.INSTANCE;
            case 2:
                Bundle numResult = (Bundle) obj;
                Check.e(numResult, "it");
                // Missing keys read as 0 for both the number and the view id.
                int num = numResult.getInt("num", 0);
                int id = numResult.getInt("id", 0);
                ScaleTableEditFragment scaleTableEditFragment = (ScaleTableEditFragment) receiver;
                ScaleTableBinding scaleTableBinding = scaleTableEditFragment.binding;
                // If control returns from Check.g, throw null raises a NullPointerException, so an
                // unset binding never reaches the view lookup; the same guard recurs for each
                // adapter and table field below.
                if (scaleTableBinding == null) {
                    Check.g("binding");
                    throw null;
                }
                TextView textView = (TextView) ((GestureableLinearLayout) scaleTableBinding.layout).findViewById(id);
                // An id with no matching view in the layout leaves the form and the preview
                // untouched.
                if (textView != null) {
                    textView.setText(String.valueOf(num));
                    scaleTableEditFragment.collectFormValues();
                    scaleTableEditFragment.refreshPreview();
                }
                return Unit.INSTANCE;
            case 3:
                Bundle extras = (Bundle) obj;
                ScaleListFragment scaleListFragment = (ScaleListFragment) receiver;
                if (extras != null) {
                    ScaleTable fromJson = ScaleTable.fromJson(extras.getString("json"));
                    // An absent index gives -1, so the table is appended; a real index replaces
                    // the item at that position.
                    int index = extras.getInt("index", -1);
                    if (index < 0) {
                        SelectableAdapter selectableAdapter = scaleListFragment.adapter;
                        if (selectableAdapter == null) {
                            Check.g("adapter");
                            throw null;
                        }
                        Check.b(fromJson);
                        selectableAdapter.addItem(fromJson);
                    } else {
                        ScaleTableAdapter scaleTableAdapter = scaleListFragment.adapter;
                        if (scaleTableAdapter == null) {
                            Check.g("adapter");
                            throw null;
                        }
                        Check.b(fromJson);
                        // The index must lie inside the current list, or set throws
                        // IndexOutOfBoundsException.
                        scaleTableAdapter.items.set(index, fromJson);
                        scaleTableAdapter.notifyItemChanged(index);
                    }
                    ScaleTableAdapter scaleTableAdapter = scaleListFragment.adapter;
                    if (scaleTableAdapter == null) {
                        Check.g("adapter");
                        throw null;
                    }
                    List<ScaleTable> list = scaleTableAdapter.items;
                    // Collections.sort takes this fresh ScaleTable as its Comparator, so
                    // ScaleTable defines the list order.
                    ScaleTable scaleTable = new ScaleTable();
                    Check.e(list, "<this>");
                    if (list.size() > 1) {
                        Collections.sort(list, scaleTable);
                    }
                    // Every row is refreshed because the sort can move the added or replaced table
                    // to any position.
                    scaleTableAdapter.notifyItemRangeChanged(0, scaleTableAdapter.items.size());
                    ScaleTable.save();
                }
                return Unit.INSTANCE;
            case 4:
                Bundle numpadResult = (Bundle) obj;
                SleepTimerFragment sleepTimerFragment = (SleepTimerFragment) receiver;
                // Timer lengths in seconds, held as Integers; the list is edited in place and then
                // saved.
                ArrayList arrayList = sleepTimerFragment.presetList;
                if (numpadResult != null) {
                    // A missing index gives -1 and takes the add path. A sec of 0
                    // on an edited slot deletes it.
                    int i = numpadResult.getInt("numpad_index", -1);
                    int sec = numpadResult.getInt("numpad_sec", 0);
                    // A new entry, with i below 0, that is 0 or already present closes the page
                    // without saving anything.
                    if (i >= 0) {
                        if (sec != 0) {
                            // Example with presets [60, 300, 600]: editing slot 1 to 300 finds it
                            // at index 1 and just closes; editing slot 1 to 600 finds 600 at index
                            // 2, so slot 1 is removed, giving [60, 600], rather than storing a
                            // duplicate.
                            if (arrayList.indexOf(Integer.valueOf(sec)) == i) {
                                sleepTimerFragment.pageState = 0;
                                sleepTimerFragment.updateVisibility();
                                return Unit.INSTANCE;
                            }
                            if (arrayList.contains(Integer.valueOf(sec))) {
                                // Because i is an int, remove(i) removes by position, not by
                                // value.
                                arrayList.remove(i);
                            } else {
                                arrayList.set(i, Integer.valueOf(sec));
                            }

                        } else {
                            arrayList.remove(i);
                        }

                    } else if (sec == 0 || arrayList.contains(Integer.valueOf(sec))) {
                        sleepTimerFragment.pageState = 0;
                        sleepTimerFragment.updateVisibility();
                        return Unit.INSTANCE;


                    } else {
                        arrayList.add(Integer.valueOf(sec));
                    }
                    ArrayList cueList = AppState.cueList;
                    // The joined list replaces the whole sleep_preset value in the save data.
                    SettingsManager saveData = AppHelper.getSaveData();
                    Check.e(arrayList, "<this>");
                    // Ascending sort; lists of 0 or 1 items are skipped as already ordered.
                    if (arrayList.size() > 1) {
                        Collections.sort(arrayList);
                    }
                    // With limit -1 joinToString never truncates, so [60, 300] is stored as
                    // "60,300".
                    saveData.setString("sleep_preset", CollectionsKt.joinToString(arrayList, ",", "", "", -1, "...", null));
                    saveData.save();
                    sleepTimerFragment.loadPresets(sleepTimerFragment.presetContainer);

                }
                // Also reached for a null result, so closing the page does not depend on a save.
                sleepTimerFragment.pageState = 0;
                sleepTimerFragment.updateVisibility();
                return Unit.INSTANCE;
            case 5:
                Bundle extrasVal = (Bundle) obj;
                PlayerFragment playerFragment = (PlayerFragment) receiver;
                if (extrasVal != null) {
                    // An absent index gives -1, which takes the add path below.
                    int i = extrasVal.getInt("index", -1);
                    String string = extrasVal.getString("num");
                    if (string == null) {
                        string = "1.00";
                    }
                    List<String> presetTable = null;
                    // A duplicate entry is removed instead of being written back
                    editTable:
                    if (i >= 0) {
                        // The value "0" deletes the edited entry, except that the last remaining
                        // one is kept: that path only dispatches command 4400 and returns without
                        // saving.
                        if (string.equals("0")) {
                            List<String> countedTable = playerFragment.speedTable;
                            if (countedTable == null) {
                                Check.g("speedTable");
                                throw null;
                            }
                            if (countedTable.size() == 1) {
                                playerFragment.dispatchCommand(null, 4400, null);
                                return Unit.INSTANCE;

                            } else {
                                List<String> shrunkTable = playerFragment.speedTable;
                                if (shrunkTable == null) {
                                    Check.g("speedTable");
                                    throw null;
                                }
                                shrunkTable.remove(i);
                            }
                        } else {
                            List<String> clearedTable = playerFragment.speedTable;
                            if (clearedTable == null) {
                                Check.g("speedTable");
                                throw null;
                            }
                            // The slot is blanked first so the contains check below compares only
                            // the other entries; with ["0.75", "1.00", "1.25"], editing slot 0 to
                            // "1.25" blanks it, finds "1.25" elsewhere and removes slot 0, leaving
                            // ["1.00", "1.25"].
                            clearedTable.set(i, "");
                            List<String> lookupTable = playerFragment.speedTable;
                            if (lookupTable == null) {
                                Check.g("speedTable");
                                throw null;
                            }
                            if (lookupTable.contains(string)) {
                                List<String> sizedTable = playerFragment.speedTable;
                                if (sizedTable == null) {
                                    Check.g("speedTable");
                                    throw null;
                                }
                                if (sizedTable.size() > 1) {
                                    List<String> duplicateTable = playerFragment.speedTable;
                                    if (duplicateTable == null) {
                                        Check.g("speedTable");
                                        throw null;
                                    }
                                    duplicateTable.remove(i);
                                    break editTable;
                                }

                            }
                            List<String> updatedTable = playerFragment.speedTable;
                            if (updatedTable == null) {
                                Check.g("speedTable");
                                throw null;
                            }
                            updatedTable.set(i, string);
                        }
                    } else if (string.equals("0")) {
                        playerFragment.dispatchCommand(null, 4400, null);
                        return Unit.INSTANCE;
                    } else {
                        List<String> existingTable = playerFragment.speedTable;
                        if (existingTable == null) {
                            Check.g("speedTable");
                            throw null;
                        }
                        // Adding a value already in the table saves nothing, the same as adding
                        // "0".
                        if (existingTable.contains(string)) {
                            playerFragment.dispatchCommand(null, 4400, null);
                            return Unit.INSTANCE;
                        }
                        List<String> extendedTable = playerFragment.speedTable;
                        if (extendedTable == null) {
                            Check.g("speedTable");
                            throw null;
                        }
                        extendedTable.add(string);
                    }
                    List<String> sortedTable = playerFragment.speedTable;
                    if (sortedTable == null) {
                        Check.g("speedTable");
                        throw null;
                    }
                    // Sorting compares the strings character by character, e.g. "0.75" before
                    // "1.00" before "1.25".
                    if (sortedTable.size() > 1) {
                        Collections.sort(sortedTable);
                    }
                    ArrayList cueList = AppState.cueList;
                    SettingsManager saveData = AppHelper.getSaveData();
                    List<String> savedTable = playerFragment.speedTable;
                    if (savedTable == null) {
                        Check.g("speedTable");
                        throw null;
                    } else {
                        presetTable = savedTable;
                    }
                    // Stored the same way as the sleep presets: entries joined with commas, never
                    // truncated.
                    saveData.setString("speed_preset", CollectionsKt.joinToString(presetTable, ",", "", "", -1, "...", null));
                    saveData.save();
                    // The buttons are rebuilt from the table as just sorted and saved.
                    playerFragment.buildSpeedButtons();

                }
                // Every path through this case ends with dispatchCommand(null, 4400, null),
                // whether or not anything was saved.
                playerFragment.dispatchCommand(null, 4400, null);
                return Unit.INSTANCE;
            case 6:
                List items = (List) obj;
                PurchaseDetailFragment fragment = (PurchaseDetailFragment) receiver;
                Activity hostActivity = fragment.getActivity();
                // getActivity() is null once the fragment is detached, so nothing is posted then.
                if (hostActivity != null) {
                    // DispatchRunnable kind 8 receives the fragment and the list and runs on the
                    // UI thread.
                    hostActivity.runOnUiThread(new DispatchRunnable(fragment, 8, items));
                    result = Unit.INSTANCE;
                }
                return result;
            default:
                Bundle chapterResult = (Bundle) obj;
                Check.e(chapterResult, "it");
                SettingsManager settingsManager = (SettingsManager) receiver;
                // Absent keys leave both switches false and the skip length at 120 seconds.
                settingsManager.setBooleanChanged("chapter_autoskip", chapterResult.getBoolean("enable", false));
                settingsManager.setBooleanChanged("cue_auto_skip_se", chapterResult.getBoolean("sound_effect", false));
                // setInt takes the value before the key, unlike the boolean setter above.
                settingsManager.setInt(chapterResult.getInt("num", 120), "cue_auto_skip_sec");
                settingsManager.save();
                WeakReference weakreference = AppService.instanceRef;
                // Announces the change with an app-wide broadcast once the values are saved.
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_SETTING_UPDATE");
                return Unit.INSTANCE;
        }
    }


}

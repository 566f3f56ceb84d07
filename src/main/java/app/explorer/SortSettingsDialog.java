/*
 * Builds a dialog for sort type, reverse order, five filter checkboxes and an album filter, filled
 * from the preferences sortType, sortReverse, filterFlag and filterAlbumId. onCancel writes the
 * controls back to the same preferences and then calls sendResultCode with -1. onCreate reads the
 * "sortable" argument, which decides whether the controls in the sort layout are enabled.
 * onCreateDialog stores the views in binding and the sort radio ids in sortIds; onCancel needs
 * both. The spinner lists one leading entry and then the values of MediaStoreItem.sharedMap, so
 * spinner position minus one is a position in that map's key order.
 */
package app.explorer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.internal.ads.S3_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import app.dialog.ResultDialogFragment;
import app.overlay.AppHelper;
import app.player2.AppState;
import checks.Check;
import app.ui.ViewStateUtil;
import androidx.viewbinding.ViewBindings;
import app.widget.ClickHandler;
import jp.gr.java_conf.dbit.common.MultiRowsRadioGroup;

/**
 * Results travel as preferences written through AppHelper. The result code sent on cancel carries
 * no values itself.
 */
public final class SortSettingsDialog extends ResultDialogFragment {

    /**
     * Set once in onCreateDialog. Every later access checks it for null first.
     */
    public S3_2 binding;

    /**
     * Radio ids in sortType order. The saved sortType is an index into this array, and onCancel
     * saves the index of the checked id.
     */
    public int[] sortIds;

    /**
     * Defaults to true, so the sort controls stay enabled when the fragment has no arguments. A
     * bundle without a "sortable" entry yields false through getBoolean.
     */
    public boolean sortable = true;

    /**
     * Runs before onCreateDialog in the fragment lifecycle, so sortable is already set when the
     * sort layout is enabled or disabled.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.sortable = arguments.getBoolean("sortable");
        }
    }

    /**
     * Looks up every view, then fills the controls in this order: sort radio, reverse box, enabled
     * state of the sort layout, filter boxes, album spinner, and finally the button listener. It
     * returns a cancelable AlertDialog with no buttons of its own.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        int length;
        int albumId = 0;
        // Inflated without a parent, because setView below hands the root to the AlertDialog.
        View inflate = LayoutInflater.from(getActivity()).inflate(2131427402, null, false);
        // Updated before each lookup, so the exception at the end names the first view that was
        // not found.
        int missingId = 2131230826;
        Button button = (Button) ViewBindings.findChildViewById(inflate, 2131230826);
        if (button != null) {
            missingId = 2131230923;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(inflate, 2131230923);
            if (checkBox != null) {
                missingId = 2131230924;
                CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(inflate, 2131230924);
                if (checkBox2 != null) {
                    missingId = 2131230925;
                    CheckBox checkBox3 = (CheckBox) ViewBindings.findChildViewById(inflate, 2131230925);
                    if (checkBox3 != null) {
                        missingId = 2131230926;
                        CheckBox checkBox4 = (CheckBox) ViewBindings.findChildViewById(inflate, 2131230926);
                        if (checkBox4 != null) {
                            missingId = 2131230927;
                            CheckBox checkBox5 = (CheckBox) ViewBindings.findChildViewById(inflate, 2131230927);
                            if (checkBox5 != null) {
                                missingId = 2131230929;
                                CheckBox checkBox6 = (CheckBox) ViewBindings.findChildViewById(inflate, 2131230929);
                                if (checkBox6 != null) {
                                    missingId = 2131231201;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131231201);
                                    if (linearLayout != null) {
                                        missingId = 2131231376;
                                        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(inflate, 2131231376);
                                        if (radioButton != null) {
                                            missingId = 2131231377;
                                            RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(inflate, 2131231377);
                                            if (radioButton2 != null) {
                                                missingId = 2131231378;
                                                RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(inflate, 2131231378);
                                                if (radioButton3 != null) {
                                                    missingId = 2131231379;
                                                    RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(inflate, 2131231379);
                                                    if (radioButton4 != null) {
                                                        missingId = 2131231400;
                                                        MultiRowsRadioGroup multiRowsRadioGroup = (MultiRowsRadioGroup) ViewBindings.findChildViewById(inflate, 2131231400);
                                                        if (multiRowsRadioGroup != null) {
                                                            missingId = 2131231465;
                                                            Spinner spinner = (Spinner) ViewBindings.findChildViewById(inflate, 2131231465);
                                                            if (spinner != null) {
                                                                // Reached only when all fourteen lookups found their
                                                                // views. The four radio buttons are checked only for
                                                                // presence; their ids return in sortIds.
                                                                this.binding = new S3_2((LinearLayout) inflate, button, checkBox, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, linearLayout, multiRowsRadioGroup, spinner);
                                                                // The array order, not the id order, defines
                                                                // sortType. Position 0 holds 2131231378, so sortType
                                                                // 0 checks that button.
                                                                this.sortIds = new int[]{2131231378, 2131231376, 2131231379, 2131231377};
                                                                ArrayList arrayList = AppState.items;
                                                                // A missing preference counts as "0". A stored value
                                                                // that is not an integer makes parseInt throw
                                                                // NumberFormatException.
                                                                String prefString = AppHelper.getPrefString("sortType", null);
                                                                if (prefString == null) {
                                                                    prefString = "0";
                                                                }
                                                                int parseInt = Integer.parseInt(prefString);
                                                                // sortReverse uses the same string-number form and
                                                                // the same "0" default.
                                                                String prefString2 = AppHelper.getPrefString("sortReverse", null);
                                                                if (prefString2 == null) {
                                                                    prefString2 = "0";
                                                                }
                                                                int parseInt2 = Integer.parseInt(prefString2);
                                                                S3_2 chapterListBinding = this.binding;
                                                                if (chapterListBinding != null) {
                                                                    int[] iArr = this.sortIds;
                                                                    if (iArr == null) {
                                                                        Check.throwUninitialized("sortIds");
                                                                        throw null;
                                                                    }
                                                                    int checkedId = 0;
                                                                    // An index outside 0 to 3, such as a stored sortType
                                                                    // of 7, leaves checkedId at 0 instead of reading
                                                                    // past the array. 0 equals none of the four ids.
                                                                    if (parseInt >= 0 && parseInt <= iArr.length - 1) {
                                                                        checkedId = iArr[parseInt];
                                                                    }
                                                                    ((MultiRowsRadioGroup) chapterListBinding.j).check(checkedId);
                                                                    // Only a stored reverse value of exactly 1 checks
                                                                    // the reverse box; any other number leaves it
                                                                    // unchecked.
                                                                    S3_2 chapterListBinding2 = this.binding;
                                                                    if (chapterListBinding2 != null) {
                                                                        ((CheckBox) chapterListBinding2.h).setChecked(parseInt2 == 1);
                                                                        S3_2 chapterListBinding3 = this.binding;
                                                                        if (chapterListBinding3 != null) {
                                                                            // Only the direct children of this layout are
                                                                            // visited here. Child groups go to
                                                                            // ViewStateUtil.setEnabledRecursive, and plain views
                                                                            // are set directly.
                                                                            LinearLayout linearLayout2 = (LinearLayout) chapterListBinding3.i;
                                                                            Check.checkNotNullValue(linearLayout2, "layoutSort");
                                                                            // With sortable false, every control under the sort
                                                                            // layout is disabled but still shows the saved sort
                                                                            // type.
                                                                            boolean enabled = this.sortable;
                                                                            int childCount = linearLayout2.getChildCount();
                                                                            for (int index = 0; index < childCount; index++) {
                                                                                View childAt = linearLayout2.getChildAt(index);
                                                                                if (childAt instanceof ViewGroup) {
                                                                                    ViewStateUtil.setEnabledRecursive((ViewGroup) childAt, enabled);
                                                                                } else {
                                                                                    childAt.setEnabled(enabled);
                                                                                }
                                                                            }
                                                                            ArrayList arrayList2 = AppState.items;
                                                                            // filterFlag packs five checkbox states: bits 4, 2
                                                                            // and 1 for three boxes, and bits 32 and 16 for the
                                                                            // other two.
                                                                            int filterFlag = AppHelper.getFilterFlag();
                                                                            // Each flag group (bits 0-2 and bits 4-5) counts as all set when empty
                                                                            int lowFlags = filterFlag & 7;
                                                                            // Example: filterFlag 5 gives lowFlags 5, which
                                                                            // checks the boxes for bits 4 and 1 but not 2.
                                                                            // filterFlag 0 gives 7 and checks all three.
                                                                            if (lowFlags == 0) {
                                                                                lowFlags = 7;
                                                                            }
                                                                            S3_2 chapterListBinding4 = this.binding;
                                                                            if (chapterListBinding4 != null) {
                                                                                ((CheckBox) chapterListBinding4.c).setChecked((lowFlags & 4) != 0);
                                                                                S3_2 chapterListBinding5 = this.binding;
                                                                                if (chapterListBinding5 != null) {
                                                                                    ((CheckBox) chapterListBinding5.d).setChecked((lowFlags & 2) != 0);
                                                                                    S3_2 chapterListBinding6 = this.binding;
                                                                                    if (chapterListBinding6 != null) {
                                                                                        ((CheckBox) chapterListBinding6.e).setChecked((lowFlags & 1) != 0);
                                                                                        // Example: filterFlag 5 has neither bit 32 nor bit
                                                                                        // 16, so highFlags becomes 48 and both remaining
                                                                                        // boxes are checked.
                                                                                        int highFlags = filterFlag & 48;
                                                                                        if (highFlags == 0) {
                                                                                            highFlags = 48;
                                                                                        }
                                                                                        S3_2 chapterListBinding7 = this.binding;
                                                                                        if (chapterListBinding7 != null) {
                                                                                            ((CheckBox) chapterListBinding7.f).setChecked((highFlags & 32) != 0);
                                                                                            S3_2 chapterListBinding8 = this.binding;
                                                                                            if (chapterListBinding8 != null) {
                                                                                                ((CheckBox) chapterListBinding8.g).setChecked((highFlags & 16) != 0);
                                                                                                // Without a context or an album map, the spinner
                                                                                                // gets no adapter and its selection step is skipped,
                                                                                                // but the dialog is still built.
                                                                                                Context context = getContext();
                                                                                                if (context != null) {
                                                                                                    Map albumMap = MediaStoreItem.sharedMap;
                                                                                                    if (albumMap != null) {
                                                                                                        // A string resource is placed before the album
                                                                                                        // names, so spinner position 0 means no album
                                                                                                        // filter, which matches onCancel.
                                                                                                        ArrayList names = CollectionsKt.arrayListOf(new String[]{context.getString(2131820736)});
                                                                                                        // Names are added in value iteration order. A
                                                                                                        // standard Map iterates its keys and values in
                                                                                                        // matching order, which lets onCancel turn a
                                                                                                        // position back into a key.
                                                                                                        Iterator it = albumMap.values().iterator();
                                                                                                        while (it.hasNext()) {
                                                                                                            names.add((String) it.next());
                                                                                                        }
                                                                                                        // names is copied into an array for the
                                                                                                        // ArrayAdapter, so later changes to the map do not
                                                                                                        // change the spinner entries.
                                                                                                        ArrayAdapter arrayAdapter = new ArrayAdapter(context, 17367048, names.toArray(new String[0]));
                                                                                                        arrayAdapter.setDropDownViewResource(17367049);
                                                                                                        S3_2 chapterListBinding9 = this.binding;
                                                                                                        if (chapterListBinding9 != null) {
                                                                                                            ((Spinner) chapterListBinding9.k).setAdapter(arrayAdapter);
                                                                                                            ArrayList arrayList3 = AppState.items;
                                                                                                            // A null saved album id becomes -1, which selects
                                                                                                            // the leading entry unless -1 is itself a key.
                                                                                                            Integer filterAlbumId = AppHelper.getFilterAlbumId();
                                                                                                            if (filterAlbumId != null) {
                                                                                                                albumId = filterAlbumId.intValue();
                                                                                                            } else {
                                                                                                                albumId = -1;
                                                                                                            }
                                                                                                            // Example: if the saved id is the map's second key,
                                                                                                            // length is 1 and the spinner shows position 2. An
                                                                                                            // id that is not found gives -1 and position 0.
                                                                                                            S3_2 chapterListBinding10 = this.binding;
                                                                                                            if (chapterListBinding10 != null) {
                                                                                                                // Finds the position of albumId among the map's
                                                                                                                // keys, or -1 when absent.
                                                                                                                Collection keySet = albumMap.keySet();
                                                                                                                Check.checkNotNullParameter(keySet, "<this>");
                                                                                                                if (keySet instanceof List) {
                                                                                                                    length = ((List) keySet).indexOf(Integer.valueOf(albumId));
                                                                                                                } else {
                                                                                                                    // Walks the keys, counting positions until one
                                                                                                                    // equals albumId. Running off the end gives -1.
                                                                                                                    Iterator it2 = keySet.iterator();
                                                                                                                    int position = 0;
                                                                                                                    while (true) {
                                                                                                                        if (!it2.hasNext()) {
                                                                                                                            length = -1;
                                                                                                                            break;
                                                                                                                        }
                                                                                                                        Object next = it2.next();
                                                                                                                        // position only turns negative after overflowing
                                                                                                                        // past Integer.MAX_VALUE entries, and that case is
                                                                                                                        // reported as an ArithmeticException.
                                                                                                                        if (position < 0) {
                                                                                                                            throw new ArithmeticException("Index overflow has happened.");
                                                                                                                        } else if (Check.areEqual(Integer.valueOf(albumId), next)) {
                                                                                                                            length = position;
                                                                                                                            break;
                                                                                                                        } else {
                                                                                                                            position++;
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                                // The first spinner entry is the "all" item
                                                                                                                ((Spinner) chapterListBinding10.k).setSelection(length + 1);
                                                                                                            } else {
                                                                                                                Check.throwUninitialized("binding");
                                                                                                                throw null;
                                                                                                            }
                                                                                                        } else {
                                                                                                            Check.throwUninitialized("binding");
                                                                                                            throw null;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                                // The button gets a ClickHandler built with this
                                                                                                // dialog and the value 6.
                                                                                                S3_2 chapterListBinding11 = this.binding;
                                                                                                if (chapterListBinding11 != null) {
                                                                                                    ((Button) chapterListBinding11.b).setOnClickListener(new ClickHandler(this, 6));
                                                                                                    // No buttons are added to the builder, so the
                                                                                                    // controls are written back only in onCancel.
                                                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                                                    S3_2 chapterListBinding12 = this.binding;
                                                                                                    if (chapterListBinding12 != null) {
                                                                                                        builder.setView((LinearLayout) chapterListBinding12.a);
                                                                                                        builder.setCancelable(true);
                                                                                                        AlertDialog create = builder.create();
                                                                                                        Check.checkNotNullValue(create, "create(...)");
                                                                                                        return create;
                                                                                                    }
                                                                                                    Check.throwUninitialized("binding");
                                                                                                    throw null;
                                                                                                }
                                                                                                Check.throwUninitialized("binding");
                                                                                                throw null;
                                                                                            }
                                                                                            Check.throwUninitialized("binding");
                                                                                            throw null;
                                                                                        }
                                                                                        Check.throwUninitialized("binding");
                                                                                        throw null;
                                                                                    }
                                                                                    Check.throwUninitialized("binding");
                                                                                    throw null;
                                                                                }
                                                                                Check.throwUninitialized("binding");
                                                                                throw null;
                                                                            }
                                                                            Check.throwUninitialized("binding");
                                                                            throw null;
                                                                        }
                                                                        Check.throwUninitialized("binding");
                                                                        throw null;
                                                                    }
                                                                    Check.throwUninitialized("binding");
                                                                    throw null;
                                                                }
                                                                Check.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; missingId still holds the id that failed.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Writes sortType, sortReverse, filterFlag and filterAlbumId in that order, then calls
     * sendResultCode with -1. If sortIds or binding is unset at the start, it stops with an
     * exception before saving anything.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int sortIndex;
        Number albumId;
        Check.checkNotNullParameter(dialogInterface, "dialog");
        int[] iArr = this.sortIds;
        if (iArr != null) {
            S3_2 chapterListBinding = this.binding;
            if (chapterListBinding != null) {
                // A checked id that is not in sortIds leaves sortIndex at -1 after the search
                // below.
                int checkedRadioButtonId = ((MultiRowsRadioGroup) chapterListBinding.j).getCheckedRadioButtonId();
                int length = iArr.length;
                int flags = 0;
                int index = 0;
                // Linear search for the checked id. For example, if the checked id equals
                // sortIds[2], sortIndex is 2 and sortType is saved as "2".
                while (true) {
                    if (index < length) {
                        if (checkedRadioButtonId == iArr[index]) {
                            sortIndex = index;
                            break;
                        }
                        index++;
                    } else {
                        sortIndex = -1;
                        break;
                    }
                }
                ArrayList arrayList = AppState.items;
                // A checked id not found in sortIds is saved as sort type "0", not as -1.
                if (sortIndex < 0) {
                    AppHelper.setPrefString("sortType", "0");
                } else {
                    AppHelper.setPrefString("sortType", String.valueOf(sortIndex));
                }
                S3_2 chapterListBinding2 = this.binding;
                if (chapterListBinding2 != null) {
                    // Saved as the string "1" or "0", the same form onCreateDialog parses.
                    AppHelper.setPrefString("sortReverse", ((CheckBox) chapterListBinding2.h).isChecked() ? "1" : "0");
                    S3_2 chapterListBinding3 = this.binding;
                    if (chapterListBinding3 != null) {
                        // flags starts at 0 and each checked box adds its bit. For example,
                        // checking the boxes for bits 4, 1 and 32 gives 4 | 1 | 32 = 37.
                        if (((CheckBox) chapterListBinding3.c).isChecked()) {
                            flags = 4;
                        }
                        S3_2 chapterListBinding4 = this.binding;
                        if (chapterListBinding4 != null) {
                            if (((CheckBox) chapterListBinding4.d).isChecked()) {
                                flags |= 2;
                            }
                            S3_2 chapterListBinding5 = this.binding;
                            if (chapterListBinding5 != null) {
                                if (((CheckBox) chapterListBinding5.e).isChecked()) {
                                    flags |= 1;
                                }
                                S3_2 chapterListBinding6 = this.binding;
                                if (chapterListBinding6 != null) {
                                    if (((CheckBox) chapterListBinding6.f).isChecked()) {
                                        flags |= 32;
                                    }
                                    S3_2 chapterListBinding7 = this.binding;
                                    if (chapterListBinding7 != null) {
                                        if (((CheckBox) chapterListBinding7.g).isChecked()) {
                                            flags |= 16;
                                        }
                                        // A group with every box unchecked is stored as 0, which
                                        // onCreateDialog shows as fully checked. For example,
                                        // saving with all five unchecked writes 0, and the next
                                        // dialog opens with all five checked.
                                        AppHelper.setPrefInt(flags, "filterFlag");
                                        S3_2 chapterListBinding8 = this.binding;
                                        if (chapterListBinding8 != null) {
                                            // With an ArrayAdapter the item id equals the
                                            // position, so 0 is the leading entry and n is the
                                            // n-th album name.
                                            int selectedItemId = (int) ((Spinner) chapterListBinding8.k).getSelectedItemId();
                                            if (selectedItemId == 0) {
                                                // The leading entry is saved as the string "null",
                                                // which AppHelper.getFilterAlbumId is expected to
                                                // read back as no album.
                                                AppHelper.setPrefString("filterAlbumId", "null");
                                            } else {
                                                Map albumMap = MediaStoreItem.sharedMap;
                                                if (albumMap != null) {
                                                    Set keySet = albumMap.keySet();
                                                    if (keySet != null) {
                                                        // Keys are copied in iteration order, matching the
                                                        // order in which onCreateDialog listed the names.
                                                        int[] albumIds = CollectionsKt.toIntArray(keySet);
                                                        // Spinner entries after the first map to the album ids
                                                        int albumIndex = selectedItemId - 1;
                                                        // Example: selectedItemId 3 gives albumIndex 2 and
                                                        // saves the third key. An index outside the key
                                                        // array leaves albumId null.
                                                        if (albumIndex < 0 || albumIndex > albumIds.length - 1) {
                                                            albumId = null;
                                                        } else {
                                                            albumId = Integer.valueOf(albumIds[albumIndex]);
                                                        }
                                                        // When no album id is found, or the map or its key
                                                        // set is null, filterAlbumId keeps its previous
                                                        // value.
                                                        if (albumId != null) {
                                                            AppHelper.setPrefInt(albumId.intValue(), "filterAlbumId");
                                                        }
                                                    }
                                                }
                                            }
                                            // Sent after every preference is written, even when
                                            // the album filter was left unchanged.
                                            ResultDialogFragment.sendResultCode(this, -1);
                                            return;
                                        }
                                        Check.throwUninitialized("binding");
                                        throw null;
                                    }
                                    Check.throwUninitialized("binding");
                                    throw null;
                                }
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    Check.throwUninitialized("binding");
                    throw null;
                }
                Check.throwUninitialized("binding");
                throw null;
            }
            Check.throwUninitialized("binding");
            throw null;
        }
        Check.throwUninitialized("sortIds");
        throw null;
    }
}

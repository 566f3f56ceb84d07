/*
 * Finds and holds the row-layout editor's views, and the private constructor makes bind the only
 * way to build one. bind looks up each required child by id in a fixed order and stops with a
 * NullPointerException naming the first id not found. It then casts the root and each child to its
 * field type and passes them by position to the constructor. The root is also exposed as layout,
 * and getRoot returns it for the ViewBinding contract.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.gr.java_conf.dbit.browser.ProgramView;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.radioplayer.R;

/**
 * View binding of scale_table, the row-layout editor (ScaleTableEditFragment): the name, the icon
 * height, and for title, date and artist the text size and the number of lines, with a preview row.
 */
public final class ScaleTableBinding implements ViewBinding {
    public final GestureableLinearLayout root;
    /** The root under the name CallbackLambda reads it by. */
    public final GestureableLinearLayout layout;
    /** The icon area; a tap closes the editor without saving. */
    public final View ImgGrp;
    public final EditText nameEdit;
    public final TextView iconHeight;
    public final CheckBox artworkCheck;
    public final TextView titleSize;
    public final TextView textViewLineTitle;
    public final CheckBox fileNameCheck;
    public final TextView dateSize;
    public final TextView textViewLineDate;
    public final TextView artistSize;
    public final TextView textViewLineArtist;
    public final ScrollView scrollView;
    public final ProgramView programView;

    private ScaleTableBinding(GestureableLinearLayout root, View imgGrp, EditText nameEdit, TextView iconHeight,
            CheckBox artworkCheck, TextView titleSize, TextView textViewLineTitle, CheckBox fileNameCheck,
            TextView dateSize, TextView textViewLineDate, TextView artistSize, TextView textViewLineArtist,
            ScrollView scrollView, ProgramView programView) {
        this.root = root;
        this.layout = root;
        this.ImgGrp = imgGrp;
        this.nameEdit = nameEdit;
        this.iconHeight = iconHeight;
        this.artworkCheck = artworkCheck;
        this.titleSize = titleSize;
        this.textViewLineTitle = textViewLineTitle;
        this.fileNameCheck = fileNameCheck;
        this.dateSize = dateSize;
        this.textViewLineDate = textViewLineDate;
        this.artistSize = artistSize;
        this.textViewLineArtist = textViewLineArtist;
        this.scrollView = scrollView;
        this.programView = programView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Binds the views of an inflated scale_table; a missing view throws with its id's name. */
    public static ScaleTableBinding bind(View view) {
        // The index of each id here is the index used when unpacking views below (ImgGrp is 0,
        // nameEdit 1, programView 12). Inserting an id shifts every later views[i], so both lists
        // must change together.
        int[] ids = {R.id.ImgGrp, R.id.nameEdit, R.id.iconHeight, R.id.artworkCheck, R.id.titleSize,
                R.id.textViewLineTitle, R.id.fileNameCheck, R.id.dateSize, R.id.textViewLineDate, R.id.artistSize,
                R.id.textViewLineArtist, R.id.scrollView, R.id.programView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // Checks happen in array order, so when several views are missing only the first
                // is reported; with nameEdit absent, for example, the loop stops at i = 1 and the
                // message carries the resource name of R.id.nameEdit.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root itself is never looked up but cast directly, so the inflated root must be a
        // GestureableLinearLayout. A child that exists but is of another class fails here with
        // ClassCastException rather than the NullPointerException above, while ImgGrp needs no
        // cast because its field is a plain View.
        return new ScaleTableBinding((GestureableLinearLayout) view, views[0], (EditText) views[1], (TextView) views[2],
                (CheckBox) views[3], (TextView) views[4], (TextView) views[5], (CheckBox) views[6], (TextView) views[7],
                (TextView) views[8], (TextView) views[9], (TextView) views[10], (ScrollView) views[11],
                (ProgramView) views[12]);
    }
}

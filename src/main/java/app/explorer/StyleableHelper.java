/*
 * A static helper that forwards to CoordinatorLayout.saveAttributeDataForStyleable, using
 * R.attr.clockViewStyle as the default style attribute and 0 as the default style resource.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class StyleableHelper {
    public static void applyStyleable(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray) {
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, R.attr.clockViewStyle, 0);
    }
}

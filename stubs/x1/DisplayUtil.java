// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package x1;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Density conversions. */
public final class DisplayUtil {
    public static int toPixels(Context context, int dp) {
        return dpToPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dpToPx(DisplayMetrics metrics, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}

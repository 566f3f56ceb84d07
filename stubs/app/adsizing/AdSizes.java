// Stand-in for the Mobile Ads SDK's adaptive banner sizing (AdSize), not served here.
package app.adsizing;

import android.content.Context;
import android.util.DisplayMetrics;

import app.ads.BannerSize;

public final class AdSizes {
    private AdSizes() {
    }

    /** A banner as wide as the screen (in dp), 50 dp high. */
    public static BannerSize adaptiveSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BannerSize((int) (metrics.widthPixels / metrics.density), 50);
    }
}

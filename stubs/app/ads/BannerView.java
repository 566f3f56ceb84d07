// Stand-in for the Mobile Ads SDK's banner view (BaseAdView), not served here: only the members the
// app calls. It loads nothing, so no ad is ever shown.
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerSize size) {
    }

    /** Loads nothing: without the SDK there is no ad. */
    public void load(BannerRequest request) {
    }

    public void pause() {
    }

    public void destroy() {
    }
}

// Stand-in for the Mobile Ads SDK's AdView, not served here: a banner that never shows an ad.
package app.ads;

import android.content.Context;

public class Banner extends BannerView {
    public Banner(Context context) {
        super(context);
    }
}

// Stand-in for the Mobile Ads SDK's ad overlay, not served here: only the members the app calls.
package app.overlay;

import com.google.android.gms.internal.ads.hf;

public class AdOverlay {
    public hf listener;
}

// Stand-in for the Mobile Ads SDK (not served here): the controller of the ad overlay activity.
package app.overlay;

import android.app.Activity;

public class OverlayActivityController implements CloseHandler {
    public int closeReason;
    public Activity activity;
}

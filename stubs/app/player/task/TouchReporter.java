// Stand-in for the Mobile Ads SDK (not served here): reports touches on an ad; nothing is reported.
package app.player.task;

import android.content.Context;
import android.view.MotionEvent;

public class TouchReporter {
    public String clientId;
    public String clientSecret;
    public String token;

    public TouchReporter(Context context) {
    }

    public void handleTouch(MotionEvent event) {
    }
}

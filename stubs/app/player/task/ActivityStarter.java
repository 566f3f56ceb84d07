// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package app.player.task;

import android.content.Context;
import android.content.Intent;

/** Starts the SDK's ad activity; without the SDK there is none, so nothing is started. */
public final class ActivityStarter {
    public static void start(Context context, Intent intent) {
    }
}

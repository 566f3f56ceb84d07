// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package s1;

import android.content.res.Resources;

import androidx.emoji2.text.q_2;

import app.player.task.ActivityStarter;

/** The SDK's runtime singleton. */
public final class AdRuntime {
    /** Crash reporting and the SDK's own resources. */
    public static final class State {
        public void g(String where, Throwable e) {
        }

        /** The SDK's resources: none here. */
        public Resources b() {
            return null;
        }
    }

    public static final AdRuntime instance = new AdRuntime();
    public final ActivityStarter util = new ActivityStarter();
    public final q_2 intentLauncher = new q_2(0);
    public final State state = new State();
}

/*
 * Runs one of two delayed steps for an AdViewState, chosen by the action passed to the
 * constructor. Both steps post an ActionRunnable with code 18 for the owning DispatchHolder to the
 * main looper after 10 ms. Any action other than 0 first clears the load start time and the
 * handler.
 */
package app.reward;

import android.os.Handler;
import android.os.Looper;

import app.core.DispatchHolder;

import app.tasks.ActionRunnable;

import checks.Check;

public final class DelayedResetTask implements Runnable {
    public final int action;
    public final AdViewState state;

    public DelayedResetTask(AdViewState adViewState, int i) {
        this.action = i;
        this.state = adViewState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                AdViewState adViewState = this.state;
                Check.checkParameterNotNull(adViewState, "this$0");
                DispatchHolder host = adViewState.owner;
                // Without an owner nothing is posted, so action 0 then has no effect at all.
                if (host != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(host, 18), 10);
                    return;
                }
                return;
            default:
                AdViewState resetState = this.state;
                Check.checkParameterNotNull(resetState, "this$0");
                // Cleared before posting, so the posted runnable sees the state already reset.
                resetState.loadStartTime = 0L;
                resetState.handler = null;
                DispatchHolder resetHost = resetState.owner;
                if (resetHost != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(resetHost, 18), 10);
                    return;
                }
                return;
        }
    }
}

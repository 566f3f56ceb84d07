/*
 * Holds per-banner view state, plus static ad-configuration values shared with
 * AdRequestConfigurator, which reads the test-device IDs, sets configUpdated and clears
 * pendingInitializer.
 */
package app.reward;

import android.os.Handler;
import android.widget.LinearLayout;

import androidx.emoji2.text.q_2;

import app.core.DispatchHolder;

import app.ads.BannerView;

public final class AdViewState {
    /**
     * AdRequestConfigurator copies exactly ten entries from this array into each new request
     * configuration.
     */
    public static final String[] testDeviceIds = {"A13E5372021682977E47ABB36BE6FDAF", "86A878E5BAB059C7D381D643187D1B91", "4E670FD2F8E868248D667CD1179CD075", "DD67F4C38D01A149D24B90D7131FC2BC", "1D6906218C2E0473A3086AA169C8DA0C", "7469C0CC492D69F11EE8C9A1559DEEB6", "AD8224B9573B3DC63AFC2A2BA6699469", "31FF842AF04122AB82C064754A4F46AC", "F3EA65F217E6EF2F72474DCB6DC23953", "6433BC03794CEC302B49FFBA5116C181"};
    public static boolean configUpdated = false;
    /** Cleared by DispatchHolder.destroyAd for every banner. */
    public static boolean active;
    public static q_2 pendingInitializer;
    public DispatchHolder owner;
    /** When the banner was last paused, in epoch milliseconds. */
    public long pausedAt;
    public BannerView adView = null;
    public Handler handler = null;
    /**
     * Reset to 0, together with handler, by DelayedResetTask's non-zero action.
     */
    public long loadStartTime = 0;
    public LinearLayout container = null;
}

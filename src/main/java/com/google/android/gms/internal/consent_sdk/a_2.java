package com.google.android.gms.internal.consent_sdk;

import android.media.audiofx.DynamicsProcessing;

/**
 * The app's own API-level helpers that the shrinker merged under this name. The
 * DynamicsProcessing ones (API 28+) build the one effect per audio session that PlaybackEngine2
 * uses for replay gain and the limiter: input gain, one pre-EQ band, one MBC band, one post-EQ
 * band and a limiter, on two channels. The EQ and MBC stages are kept flat (off).
 */
public final class a_2 {

    private a_2() {
    }

    /** Full-screen windows draw into the display cutout area too (API 30). */
    public static void v(android.view.WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    /** The effect's configuration. */
    public static DynamicsProcessing.Config k() {
        return new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2,
                true, 1, true, 1, true, 1, true).build();
    }

    /** Creates the effect on audioSessionId. */
    public static DynamicsProcessing h(int audioSessionId) {
        return new DynamicsProcessing(0, audioSessionId, k());
    }

    /** The limiter of channel 0. */
    public static DynamicsProcessing.Limiter f(DynamicsProcessing dynamics) {
        return dynamics.getLimiterByChannelIndex(0);
    }

    /** The post-EQ of channel 0. */
    public static DynamicsProcessing.Eq e(DynamicsProcessing dynamics) {
        return dynamics.getPostEqByChannelIndex(0);
    }

    /** The pre-EQ of channel 0. */
    public static DynamicsProcessing.Eq y(DynamicsProcessing dynamics) {
        return dynamics.getPreEqByChannelIndex(0);
    }

    /** The multi-band compressor of channel 0. */
    public static DynamicsProcessing.Mbc g(DynamicsProcessing dynamics) {
        return dynamics.getMbcByChannelIndex(0);
    }

    /** Keeps an EQ stage flat. */
    public static void m(DynamicsProcessing.Eq eq) {
        eq.setEnabled(false);
    }

    /** Keeps the compressor off. */
    public static void o(DynamicsProcessing.Mbc mbc) {
        mbc.setEnabled(false);
    }

    /** Replay gain off: no input gain and the effect disabled. */
    public static void z(DynamicsProcessing dynamics) {
        dynamics.setInputGainAllChannelsTo(0f);
        dynamics.setEnabled(false);
    }

    /** Turns the effect on after its stages were set. */
    public static void B(DynamicsProcessing dynamics) {
        dynamics.setEnabled(true);
    }
}

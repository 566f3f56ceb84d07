package androidx.emoji2.text;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.dialog.GestureType;
import app.dialog.PlayerAction;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.struct.GestureSettingHelper;

import app.overlay.OverlayListener;
import app.overlay.OverlayParams;

import android.content.SharedPreferences;
import android.view.View;

import app.core.DispatchHolder;
import app.player2.SubscriptionBillingBase;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * One shrunk name behind several small roles, told apart by kind: the app's gesture helpers
 * (static), the Mobile Ads initialisation listener, and the ad overlay's intent launcher.
 */
public final class q_2 implements OnInitializationCompleteListener {
    public final int kind;

    public q_2(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 25, Mobile Ads has started (after the consent step): the banner is built in the ad
     * layout. While ad-free time from rewarded ads is left (REWARD_EXPIRE_TIME, epoch ms, in the
     * "admanager" prefs) the banner is taken down and the layout hidden instead; with a purchase
     * nothing is built.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Object context = DispatchHolder.activityRef != null ? DispatchHolder.activityRef.get() : null;
        if (context instanceof SubscriptionBillingBase && ((SubscriptionBillingBase) context).lastPurchase != null) {
            return;
        }
        SharedPreferences prefs = DispatchHolder.prefs;
        long expireTime = prefs != null ? prefs.getLong("REWARD_EXPIRE_TIME", 0L) : 0L;
        if (expireTime > System.currentTimeMillis()) {
            if (DispatchHolder.instance != null) {
                DispatchHolder.instance.destroyAd();
            }
            DispatchHolder.instance = null;
            View adLayout = DispatchHolder.adLayoutRef != null ? (View) DispatchHolder.adLayoutRef.get() : null;
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            return;
        }
        DispatchHolder.emojiCompat = this;
        if (DispatchHolder.instance == null) {
            DispatchHolder.instance = new DispatchHolder(12);
        }
        DispatchHolder.instance.initAdMob();
    }

    /**
     * Starts the intent that params carry for an ad overlay. The Mobile Ads SDK is not present
     * (see stubs/), so there is never an overlay intent to start: reports false.
     */
    public static boolean t(Context context, OverlayParams params, Object listener, OverlayListener overlayListener) {
        return false;
    }

    /**
     * Locale change: the notification channel is created again so its name follows the new
     * language.
     */
    public static void o(Context context) {
        app.util.AppUtils.createNotificationChannels(context);
    }

    /**
     * The gesture sequence as shown to the user, one sign per stroke (for example "←↓→"
     * for left, down, right); null for no sequence, so callers show their own "undefined" text.
     */
    public static String n(List gestures) {
        if (gestures == null || gestures.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Object gesture : gestures) {
            switch ((GestureType) gesture) {
                case LEFT:
                    builder.append('\u2190');
                    break;
                case RIGHT:
                    builder.append('\u2192');
                    break;
                case UP:
                    builder.append('\u2191');
                    break;
                case DOWN:
                    builder.append('\u2193');
                    break;
                case DBLTAP:
                    builder.append("DBLTAP");
                    break;
                default:
                    builder.append("LONGPRESS");
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * The action bound to this gesture sequence for a screen type ("video", "controller", or null
     * for the common table). A screen type's own binding wins; an action it leaves unbound keeps
     * its common binding, as the gesture settings screen shows it.
     */
    public static PlayerAction l(String type, List gestures) {
        if (gestures == null || gestures.isEmpty()) {
            return null;
        }
        Map common = GestureSettingHelper.commandMapFor(null);
        if (type != null) {
            Map own = GestureSettingHelper.commandMapFor(type);
            if (own != null && own != common) {
                for (Object entry : own.entrySet()) {
                    if (gestures.equals(((Map.Entry) entry).getValue())) {
                        return (PlayerAction) ((Map.Entry) entry).getKey();
                    }
                }
                if (common != null) {
                    for (Object entry : common.entrySet()) {
                        Object action = ((Map.Entry) entry).getKey();
                        if (!own.containsKey(action) && gestures.equals(((Map.Entry) entry).getValue())) {
                            return (PlayerAction) action;
                        }
                    }
                }
                return null;
            }
        }
        if (common != null) {
            for (Object entry : common.entrySet()) {
                if (gestures.equals(((Map.Entry) entry).getValue())) {
                    return (PlayerAction) ((Map.Entry) entry).getKey();
                }
            }
        }
        return null;
    }

    /**
     * The user-facing name of an action, from the app's strings.
     */
    public static String r(Context context, PlayerAction action) {
        int id;
        switch (action) {
            case BACK: id = R.string.gesture_action_back; break;
            case JUMP_TO_TOP: id = R.string.gesture_action_jump_to_top; break;
            case JUMP_TO_BOTTOM: id = R.string.gesture_action_jump_to_bottom; break;
            case DRAWER_LEFT: id = R.string.gesture_action_drawer_left; break;
            case DRAWER_RIGHT: id = R.string.gesture_action_drawer_right; break;
            case SLEEP_TIMER: id = R.string.gesture_action_sleep_timer; break;
            case VOLUME: id = R.string.gesture_action_volume; break;
            case SETTING: id = R.string.gesture_action_setting; break;
            case HOME: id = R.string.gesture_action_home; break;
            case EXIT: id = R.string.gesture_action_exit; break;
            case PLAYLIST: id = R.string.gesture_action_playlist; break;
            case CHAPTER: id = R.string.gesture_action_chapter; break;
            case DETAIL: id = R.string.gesture_action_detail; break;
            case BACK_FOLDER: id = R.string.gesture_action_back_folder; break;
            case VIDEO_WINDOW: id = R.string.gesture_action_video_window; break;
            case FULLSCREEN: id = R.string.gesture_action_fullscreen; break;
            case CONTROLLER_OPEN_CLOSE: id = R.string.gesture_action_controller_open_close; break;
            case MEDIA_PLAY_PAUSE: id = R.string.gesture_action_media_play_pause; break;
            case MEDIA_STOP: id = R.string.gesture_action_media_stop; break;
            case MEDIA_REWIND: id = R.string.gesture_action_media_rewind; break;
            case MEDIA_FORWARD: id = R.string.gesture_action_media_forward; break;
            case MEDIA_PREVIOUS: id = R.string.gesture_action_media_previous; break;
            case MEDIA_NEXT: id = R.string.gesture_action_media_next; break;
            default: id = R.string.gesture_action_playplaylist; break;
        }
        return context.getString(id);
    }
}

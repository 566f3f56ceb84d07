/*
 * Builds the non-cancelable reward dialog and keeps its countdown of stored reward time up to
 * date. The expiry instant lives in shared preferences under REWARD_EXPIRE_TIME; onCreateDialog
 * and updateCountdownText both treat a value at or before now as expired and write 0 back.
 * onCreateDialog fills in the message, shows the countdown, wires the reward button and the
 * positive button, and hides the reward button when the stored time exceeds 72 hours.
 * setRewardButtonEnabled and updateCountdownText swallow every exception, so they do nothing
 * before the view is inflated.
 */
package app.reward;

import text.StringExtensions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.core.DispatchHolder;

import app.dialog.ResultDialogFragment;

import app.widget.ClickHandler;

import com.google.android.gms.ads.MobileAds;

import checks.Check;

public final class RewardDialogFragment extends ResultDialogFragment {
    public View contentView;
    /**
     * Read by DialogClickListener to decide whether the positive button returns a result or only
     * dismisses the dialog.
     */
    public boolean rewardGranted;
    /**
     * Created together with the fragment and assigned to each loaded rewarded ad by
     * RewardAdLoadCallback.
     */
    public final com.google.ads.mediation.d_2 mediationListener = new com.google.ads.mediation.d_2(this);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        MobileAds.initialize(activity);
        View inflated = View.inflate(activity, 2131427407, null);
        Check.checkExpressionNotNull(inflated, "inflate(...)");
        this.contentView = inflated;
        String template = getString(2131821001);
        Check.checkExpressionNotNull(template, "getString(...)");
        String message = StringExtensions.replace(StringExtensions.replace(template, "%hour%", "24"), "%limit%", "72");
        View view2 = this.contentView;
        long expireTime = 0;
        if (view2 == null) {
            Check.throwUninitialized("content");
            throw null;
        }
        ((TextView) view2.findViewById(2131231560)).setText(message);
        // contentView must be set before this call, or the countdown would be skipped through the
        // swallowed exception.
        updateCountdownText();
        View view3 = this.contentView;
        if (view3 != null) {
            Button button = (Button) view3.findViewById(2131230841);
            button.setOnClickListener(new ClickHandler(this, 5));
            SharedPreferences sharedPreferences = DispatchHolder.prefs;
            long storedExpireTime = 0;
            if (sharedPreferences != null) {
                storedExpireTime = sharedPreferences.getLong("REWARD_EXPIRE_TIME", 0);
            }
            // A stale or missing expiry is reset to 0 and leaves expireTime at 0, so the button
            // stays visible.
            if (storedExpireTime <= Calendar.getInstance().getTimeInMillis()) {
                SharedPreferences sharedPreferences2 = DispatchHolder.prefs;
                SharedPreferences.Editor edit = sharedPreferences2 != null ? sharedPreferences2.edit() : null;
                if (edit != null) {
                    SharedPreferences.Editor putLong = edit.putLong("REWARD_EXPIRE_TIME", 0);
                    if (putLong != null) {
                        putLong.apply();
                    }
                }
            } else {
                expireTime = storedExpireTime;
            }
            // Hide the button once more than 72 hours of reward time are stored
            if (expireTime > new Date().getTime() + 259200000) {
                button.setVisibility(4);
            }
            // Back presses and outside taps cannot close the dialog, while the positive button
            // goes through DialogClickListener.
            setCancelable(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view4 = this.contentView;
            if (view4 != null) {
                builder.setView(view4);
                builder.setPositiveButton(getString(2131821106), new DialogClickListener(this, 0));
                AlertDialog create = builder.create();
                Check.checkExpressionNotNull(create, "create(...)");
                return create;
            }
        }
        // Reached only when contentView became null after it was inflated.
        Check.throwUninitialized("content");
        throw null;
    }

    public final void setRewardButtonEnabled(boolean z) {
        // Any failure, including an uninitialized contentView, is ignored, and the button keeps
        // its current state.
        try {
            View view = this.contentView;
            if (view == null) {
                Check.throwUninitialized("content");
                throw null;
            }
            view.findViewById(2131230841).setEnabled(z);
        } catch (Exception unused) {
        }
    }

    public final void updateCountdownText() {
        long expireTime;
        try {
            SharedPreferences sharedPreferences = DispatchHolder.prefs;
            if (sharedPreferences != null) {
                expireTime = sharedPreferences.getLong("REWARD_EXPIRE_TIME", 0);
            } else {
                expireTime = 0;
            }
            // With no preferences, expireTime is 0, which always counts as expired.
            if (expireTime <= Calendar.getInstance().getTimeInMillis()) {
                SharedPreferences sharedPreferences2 = DispatchHolder.prefs;
                SharedPreferences.Editor edit = sharedPreferences2 != null ? sharedPreferences2.edit() : null;
                if (edit != null) {
                    SharedPreferences.Editor putLong = edit.putLong("REWARD_EXPIRE_TIME", 0);
                    if (putLong != null) {
                        putLong.apply();
                    }
                }
                expireTime = 0;
            }
            String str = "0:00";
            long time = expireTime - new Date().getTime();
            if (time > 0) {
                // Adding 59000 ms rounds up to the next minute once at least one second has passed
                // it. For example, 9,010,000 ms (2 h 30 min 10 s) becomes 9,069,000 and shows
                // 2:31, while exactly 60,000 ms shows 0:01.
                str = String.format(Locale.US, "%d:%02d", Long.valueOf((time + 59000) / 3600000), Long.valueOf(((time + 59000) % 3600000) / 60000));
            }
            View view = this.contentView;
            if (view != null) {
                ((TextView) view.findViewById(2131231532)).setText(str);
                return;
            }
            Check.throwUninitialized("content");
            throw null;
        } catch (Exception unused) {
        }
    }
}

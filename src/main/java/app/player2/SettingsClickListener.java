/*
 * Routes every click on the settings screen through one listener, choosing the behavior from the
 * action code fixed at construction. Each action works on the owning PlayerSettingsFragment.
 * Actions save and close, open sub-screens, show editor dialogs, open external pages, or start
 * system document pickers whose results come back through BackupLauncherCallback with a matching
 * request code. Several actions first check that the fragment is added and has an activity, so
 * clicks that arrive after it detaches do nothing.
 */
package app.player2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.chapter.TimerPickerDialog;
import checks.Check;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 21 each have their own case, and any other value
     * falls to the default, which opens a history database file.
     */
    public final int action;
    public final PlayerSettingsFragment owner;

    public SettingsClickListener(PlayerSettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.isAdded()) {
                    // Settings are saved before closing, so the result the owner sends reflects
                    // the edits.
                    owner.saveSettings();
                    owner.closeWithResult();
                }
                break;
            }
            case 1: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.getActivity() != null && owner.isAdded()) {
                    // Starts the system save dialog for a plain-text backup; the chosen document
                    // is handled by BackupLauncherCallback code 2.
                    var intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("text/plain");
                    var calendar = Calendar.getInstance();
                    // Calendar field 1 is the year, 2 the zero-based month and 5 the day of month,
                    // so the month gets +1; with month index 0 and day 7, the name ends in 0107
                    // after the four-digit year. Locale.US keeps the digits ASCII whatever the
                    // device locale is.
                    intent.putExtra(Intent.EXTRA_TITLE, String.format(Locale.US, "RadioPlayer_backup_%04d%02d%02d.txt", Arrays.copyOf(new Object[]{Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))}, 3)));
                    owner.launchFirst(intent, new BackupLauncherCallback(owner, 2));
                }
                break;
            }
            case 2: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.getActivity() != null && owner.isAdded()) {
                    // Opens the system picker for an existing plain-text backup; the result goes
                    // to BackupLauncherCallback code 3.
                    var intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("text/plain");
                    owner.launchFirst(intent, new BackupLauncherCallback(owner, 3));
                }
                break;
            }
            case 3: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.getActivity() != null && owner.isAdded()) {
                    owner.replaceFragment(new SubscriptionFragment(), null);
                }
                break;
            }
            case 4: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                var dlg = new TimerPickerDialog();
                var bundle = new Bundle();
                // The dialog takes its starting values from these arguments: the current auto-skip
                // seconds, the gain mode as type, an enabled flag, and whether the skip sound
                // effect is on. Its result is delivered to BackupLauncherCallback code 4.
                bundle.putInt("num", owner.cueAutoSkipSeconds);
                bundle.putInt("type", owner.gainMode);
                bundle.putBoolean("enable", true);
                bundle.putBoolean("sound_effect", owner.cueAutoSkipSe);
                dlg.setArguments(bundle);
                owner.bindDataWithRefresh(dlg, "edit auto skip", new BackupLauncherCallback(owner, 4));
                break;
            }
            case 5: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.getActivity() != null && owner.isAdded()) {
                    owner.replaceFragment(new GestureSettingsFragment(), null);
                }
                break;
            }
            case 6: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                // binding is the owner's view binding; it is null before the view is created, and
                // then this throws instead of opening the editor.
                var binding = owner.binding;
                if (binding == null)
                    Check.throwUninitializedPropertyAccessException("binding");
                TextView textViewAutorewindStop = binding.textViewAutorewindStop;
                Check.checkNotNullExpressionValue(textViewAutorewindStop, "textViewAutorewindStop");
                // The text view and the setting key are passed together; case 8 uses the same
                // editor with the pause text view and key.
                owner.showSkipEditor(textViewAutorewindStop, "autorewind_stop");
                break;
            }
            case 7: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                owner.showSilentSkipEditor();
                break;
            }
            case 8: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                var binding = owner.binding;
                if (binding == null)
                    Check.throwUninitializedPropertyAccessException("binding");
                TextView textViewAutorewindPause = binding.textViewAutorewindPause;
                Check.checkNotNullExpressionValue(textViewAutorewindPause, "textViewAutorewindPause");
                owner.showSkipEditor(textViewAutorewindPause, "autorewind_pause");
                break;
            }
            case 9: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                owner.showSilentSearchEditor();
                break;
            }
            case 10: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                owner.showSilentSearchEditor();
                break;
            }
            case 11: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                var intent3 = new Intent(Intent.ACTION_VIEW);
                String packageName;
                Context context = owner.getActivity();
                if (context != null) {
                    packageName = context.getPackageName();
                } else {
                    packageName = null;
                }
                // Opens the store listing through the market URI scheme, using the host activity's
                // package name as the id.
                intent3.setData(Uri.parse("market://details?id=" + packageName));
                owner.startActivity(intent3);
                break;
            }
            case 12: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                // Cases 12 and 13 open the same gain editor and differ only in the setting key
                // passed.
                owner.showGainEditor("replay_gain_amp_with");
                break;
            }
            case 13: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                owner.showGainEditor("replay_gain_amp_without");
                break;
            }
            case 14: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                owner.showSilentSkipEditor();
                break;
            }
            case 15: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                var intent2 = new Intent(Intent.ACTION_VIEW);
                // Opens the privacy policy page in whichever app handles the link.
                intent2.setData(Uri.parse("https://app-site.example/privacy_policy_radioplayer.html"));
                owner.startActivity(intent2);
                break;
            }
            case 16: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                var intent2 = new Intent(Intent.ACTION_VIEW);
                // Opens the app's web page in whichever app handles the link.
                intent2.setData(Uri.parse("https://app-site.example/radioplayer/"));
                owner.startActivity(intent2);
                break;
            }
            case 17: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                Context context = owner.getContext();
                if (context != null) {
                    // Skipped when the fragment has no context, because the explicit intent needs
                    // one to be built.
                    owner.startActivity(new Intent(context, OssLicensesMenuActivity.class));
                }
                break;
            }
            case 18: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.getActivity() != null) {
                    if (owner.isAdded()) {
                        var fragment = new PurchaseDetailFragment();
                        // Gets an empty argument bundle; the detail screen fetches the purchase
                        // itself once its view is created.
                        fragment.setArguments(new Bundle());
                        owner.replaceFragment(fragment, null);
                    }
                }
                break;
            }
            case 19: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                // Settings are saved before the export dialog opens, so the exported file includes
                // the current edits; the save happens even when there is no activity and no dialog
                // opens.
                owner.saveSettings();
                if (owner.getActivity() != null) {
                    var intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/json");
                    var calendar = Calendar.getInstance();
                    // Uses the same date-stamped naming as the text backup, but formatted with the
                    // default locale; the created file goes to BackupLauncherCallback code 1.
                    intent.putExtra(Intent.EXTRA_TITLE, String.format("RadioPlayer_%04d%02d%02d.json", Arrays.copyOf(new Object[]{Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))}, 3)));
                    owner.launchFirst(intent, new BackupLauncherCallback(owner, 1));
                }
                break;
            }
            case 20: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.getActivity() != null) {
                    var intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/json");
                    // The chosen JSON file is handed to BackupLauncherCallback code 0.
                    owner.launchFirst(intent, new BackupLauncherCallback(owner, 0));
                }
                break;
            }
            case 21: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.isAdded()) {
                    if (owner.getActivity() != null) {
                        var intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        String type = "application/vnd.sqlite3";
                        // On API level 34 and below the generic binary type is used instead of the
                        // SQLite type; either way, the created history file is handled by
                        // BackupLauncherCallback code 7.
                        if (Build.VERSION.SDK_INT <= 34) {
                            type = "application/octet-stream";
                        }
                        intent.setType(type);
                        var calendar = Calendar.getInstance();
                        intent.putExtra(Intent.EXTRA_TITLE, String.format("RadioPlayer_history_%04d%02d%02d.sqlite3", Arrays.copyOf(new Object[]{Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))}, 3)));
                        owner.launchFirst(intent, new BackupLauncherCallback(owner, 7));
                    }
                }
                break;
            }
            default: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                if (owner.isAdded()) {
                    if (owner.getActivity() != null) {
                        var intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // Uses the same SDK-dependent type choice as case 21; the picked database
                        // file is handed to BackupLauncherCallback code 6.
                        String type = "application/vnd.sqlite3";
                        if (Build.VERSION.SDK_INT <= 34) {
                            type = "application/octet-stream";
                        }
                        intent.setType(type);
                        owner.launchFirst(intent, new BackupLauncherCallback(owner, 6));
                    }
                }
                break;
            }
        }
    }
}

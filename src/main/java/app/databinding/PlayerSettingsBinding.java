/*
 * Collects the player settings screen's 48 views into final fields that the constructor fills
 * purely by position, and adds one alias, replayGainOptions, which refers to the same TextView as
 * textViewReplayGainWith. The class neither looks views up nor implements ViewBinding; getRoot
 * simply returns the stored GestureableLinearLayout with its concrete type. Fields are grouped by
 * widget type: buttons, check boxes, the back button, section layouts, radio groups, the scroll
 * view and text views. The constructor parameters follow that same grouping, which is the order
 * the caller must use.
 */
package app.databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.gr.java_conf.dbit.common.GestureableLinearLayout;

/**
 * Views of layout activity_settings (the player settings screen), bound by
 * PlayerSettingsFragment.onCreateView in this constructor's order.
 */
public final class PlayerSettingsBinding {
    public final GestureableLinearLayout root;
    /**
     * Thirteen Buttons, declared in the same order as their constructor parameters. Because they
     * share one type, an argument out of place compiles and binds the wrong button, for example
     * buttonLicense into buttonPrivacyPolicy.
     */
    public final Button buttonBackup;
    public final Button buttonButtonCommand;
    public final Button buttonCustomSkip;
    public final Button buttonDefaultSkip;
    public final Button buttonExport;
    public final Button buttonFolderSetting;
    public final Button buttonHelp;
    public final Button buttonImport;
    public final Button buttonLicense;
    public final Button buttonPrivacyPolicy;
    public final Button buttonReview;
    public final Button buttonSpeedPreset;
    public final Button buttonSupport;
    /**
     * Twelve CheckBoxes, not in alphabetical order: checkBoxIgnoreFocusLost comes before
     * checkBoxAddTitleLine, so arguments sorted by name would cross these two fields without any
     * compile error.
     */
    public final CheckBox checkBoxAddSkipButton;
    public final CheckBox checkBoxCallComeback;
    public final CheckBox checkBoxIgnoreFocusLost;
    public final CheckBox checkBoxAddTitleLine;
    public final CheckBox checkBoxNotificationFastButton;
    public final CheckBox checkBoxNotificationSkip;
    public final CheckBox checkBoxNotificationSpeed;
    public final CheckBox checkBoxLimiter;
    public final CheckBox checkBoxPauseEnable;
    public final CheckBox checkBoxQuickControl;
    public final CheckBox checkBoxSilentSearch;
    public final CheckBox checkBoxSilentSkip;
    public final ImageButton imageButtonBack;
    /**
     * The five section layouts sit between the back button and the radio groups in the parameter
     * list; as with the other groups, position alone decides which section each argument becomes.
     */
    public final LinearLayout layoutExpandRootBackup;
    public final LinearLayout layoutExpandRootDisplay;
    public final LinearLayout layoutExpandRootLink;
    public final LinearLayout layoutExpandRootPlay;
    public final LinearLayout layoutExpandRootReplayGain;
    /**
     * Four RadioGroups, again not in name order: radioGroupTheme precedes
     * radioGroupIgnorePlayButton, so the first two arguments of this group must be given as listed
     * here.
     */
    public final RadioGroup radioGroupTheme;
    public final RadioGroup radioGroupIgnorePlayButton;
    public final RadioGroup radioGroupReplayGain;
    public final RadioGroup radioGroupTimeStretch;
    public final ScrollView scrollView;
    /**
     * Eleven TextViews ending with textViewTitle. textViewCueAutoSkip comes before the two
     * auto-rewind labels, and the silent-search and silent-skip labels each go duration then
     * threshold, so the order must be copied rather than guessed.
     */
    public final TextView textViewTimeStretchInfo;
    public final TextView textViewCueAutoSkip;
    public final TextView textViewAutorewindPause;
    public final TextView textViewAutorewindStop;
    public final TextView textViewReplayGainWith;
    public final TextView textViewReplayGainWithout;
    public final TextView textViewSilentDuration;
    public final TextView textViewSilentThreshold;
    public final TextView textViewSilentSkipDuration;
    public final TextView textViewSilentSkipThreshold;
    public final TextView textViewTitle;
    /** A view of the replay-gain amplification row, which is enabled only while replay gain is on. */
    public final TextView replayGainOptions;

    /**
     * With 48 positional parameters and long same-typed runs, the compiler only catches a mistake
     * that changes a widget type. Adding a view means adding a field, a parameter and an
     * assignment in matching places.
     */
    public PlayerSettingsBinding(GestureableLinearLayout root,
            Button buttonBackup,
            Button buttonButtonCommand,
            Button buttonCustomSkip,
            Button buttonDefaultSkip,
            Button buttonExport,
            Button buttonFolderSetting,
            Button buttonHelp,
            Button buttonImport,
            Button buttonLicense,
            Button buttonPrivacyPolicy,
            Button buttonReview,
            Button buttonSpeedPreset,
            Button buttonSupport,
            CheckBox checkBoxAddSkipButton,
            CheckBox checkBoxCallComeback,
            CheckBox checkBoxIgnoreFocusLost,
            CheckBox checkBoxAddTitleLine,
            CheckBox checkBoxNotificationFastButton,
            CheckBox checkBoxNotificationSkip,
            CheckBox checkBoxNotificationSpeed,
            CheckBox checkBoxLimiter,
            CheckBox checkBoxPauseEnable,
            CheckBox checkBoxQuickControl,
            CheckBox checkBoxSilentSearch,
            CheckBox checkBoxSilentSkip,
            ImageButton imageButtonBack,
            LinearLayout layoutExpandRootBackup,
            LinearLayout layoutExpandRootDisplay,
            LinearLayout layoutExpandRootLink,
            LinearLayout layoutExpandRootPlay,
            LinearLayout layoutExpandRootReplayGain,
            RadioGroup radioGroupTheme,
            RadioGroup radioGroupIgnorePlayButton,
            RadioGroup radioGroupReplayGain,
            RadioGroup radioGroupTimeStretch,
            ScrollView scrollView,
            TextView textViewTimeStretchInfo,
            TextView textViewCueAutoSkip,
            TextView textViewAutorewindPause,
            TextView textViewAutorewindStop,
            TextView textViewReplayGainWith,
            TextView textViewReplayGainWithout,
            TextView textViewSilentDuration,
            TextView textViewSilentThreshold,
            TextView textViewSilentSkipDuration,
            TextView textViewSilentSkipThreshold,
            TextView textViewTitle) {
        this.root = root;
        this.buttonBackup = buttonBackup;
        this.buttonButtonCommand = buttonButtonCommand;
        this.buttonCustomSkip = buttonCustomSkip;
        this.buttonDefaultSkip = buttonDefaultSkip;
        this.buttonExport = buttonExport;
        this.buttonFolderSetting = buttonFolderSetting;
        this.buttonHelp = buttonHelp;
        this.buttonImport = buttonImport;
        this.buttonLicense = buttonLicense;
        this.buttonPrivacyPolicy = buttonPrivacyPolicy;
        this.buttonReview = buttonReview;
        this.buttonSpeedPreset = buttonSpeedPreset;
        this.buttonSupport = buttonSupport;
        this.checkBoxAddSkipButton = checkBoxAddSkipButton;
        this.checkBoxCallComeback = checkBoxCallComeback;
        this.checkBoxIgnoreFocusLost = checkBoxIgnoreFocusLost;
        this.checkBoxAddTitleLine = checkBoxAddTitleLine;
        this.checkBoxNotificationFastButton = checkBoxNotificationFastButton;
        this.checkBoxNotificationSkip = checkBoxNotificationSkip;
        this.checkBoxNotificationSpeed = checkBoxNotificationSpeed;
        this.checkBoxLimiter = checkBoxLimiter;
        this.checkBoxPauseEnable = checkBoxPauseEnable;
        this.checkBoxQuickControl = checkBoxQuickControl;
        this.checkBoxSilentSearch = checkBoxSilentSearch;
        this.checkBoxSilentSkip = checkBoxSilentSkip;
        this.imageButtonBack = imageButtonBack;
        this.layoutExpandRootBackup = layoutExpandRootBackup;
        this.layoutExpandRootDisplay = layoutExpandRootDisplay;
        this.layoutExpandRootLink = layoutExpandRootLink;
        this.layoutExpandRootPlay = layoutExpandRootPlay;
        this.layoutExpandRootReplayGain = layoutExpandRootReplayGain;
        this.radioGroupTheme = radioGroupTheme;
        this.radioGroupIgnorePlayButton = radioGroupIgnorePlayButton;
        this.radioGroupReplayGain = radioGroupReplayGain;
        this.radioGroupTimeStretch = radioGroupTimeStretch;
        this.scrollView = scrollView;
        this.textViewTimeStretchInfo = textViewTimeStretchInfo;
        this.textViewCueAutoSkip = textViewCueAutoSkip;
        this.textViewAutorewindPause = textViewAutorewindPause;
        this.textViewAutorewindStop = textViewAutorewindStop;
        this.textViewReplayGainWith = textViewReplayGainWith;
        this.textViewReplayGainWithout = textViewReplayGainWithout;
        this.textViewSilentDuration = textViewSilentDuration;
        this.textViewSilentThreshold = textViewSilentThreshold;
        this.textViewSilentSkipDuration = textViewSilentSkipDuration;
        this.textViewSilentSkipThreshold = textViewSilentSkipThreshold;
        this.textViewTitle = textViewTitle;
        // Assigned from the textViewReplayGainWith parameter rather than a lookup, so
        // replayGainOptions == textViewReplayGainWith always holds. Enabling or disabling the view
        // through one name changes what the other name sees, and textViewReplayGainWithout is not
        // part of this alias.
        this.replayGainOptions = textViewReplayGainWith;
    }

    /**
     * Returns the concrete GestureableLinearLayout, so callers need no cast; this is a plain
     * method, not an override, because the class does not implement ViewBinding.
     */
    public GestureableLinearLayout getRoot() {
        return root;
    }
}

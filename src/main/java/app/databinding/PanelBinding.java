/*
 * Gathers the player panel's views into final fields that the constructor sets once. Unlike the
 * explorer binding it does not implement ViewBinding and has no getRoot, so callers read root
 * directly. Four extra fields are second names for views already passed in: title, container,
 * expandButton and rootLayout point at the same objects as textTitle, layoutHeader, textSubTitle
 * and root, so there is nothing to keep in sync between them.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.gr.java_conf.dbit.common.GestureableLinearLayout;

/**
 * Binding of the player panel (fragment_player). title, container and expandButton are the names
 * the layout listener uses for the title, its header row and the sub-title line under it.
 */
public final class PanelBinding {
    public final GestureableLinearLayout root;
    public final ProgressBar progressBar;
    public final LinearLayout layoutPanel;
    public final ImageButton imageButtonClose;
    public final ImageButton imageButtonFastForward;
    public final ImageButton imageButtonFastRewind;
    public final ImageButton imageButtonPlay;
    public final ImageButton imageButtonStop;
    public final ImageButton imageButtonTrackNext;
    public final ImageButton imageButtonTrackPrev;
    /**
     * Also reachable as container; any visibility or child change made through one name shows
     * through the other.
     */
    public final LinearLayout layoutHeader;
    public final LinearLayout layoutControl;
    /**
     * gestureLayout arrives as its own argument and is a different slot from root, even though
     * both share the GestureableLinearLayout type; rootLayout aliases root, not this one.
     */
    public final GestureableLinearLayout gestureLayout;
    public final LinearLayout layoutSeek;
    public final LinearLayout layoutOption;
    public final LinearLayout layoutSkip;
    public final LinearLayout layoutSkip2;
    public final LinearLayout layoutSpeed;
    public final SeekBar seekBar;
    public final TextView textSubTitle;
    public final TextView textModeFolder;
    public final TextView textMessage;
    public final TextView textChapterRepeat;
    public final TextView textChapterAutoSkip;
    public final TextView textModePlaylist;
    public final TextView textTime;
    public final TextView textModeSingle;
    public final TextView textSleep;
    public final TextView textOnAirTime;
    public final TextView textTitle;
    public final TextView title;
    public final LinearLayout container;
    public final TextView expandButton;
    public final GestureableLinearLayout rootLayout;

    /**
     * The caller must pass arguments in exactly this order. Seven ImageButtons sit together, five
     * LinearLayouts run from layoutSeek to layoutSpeed, and eleven TextViews follow the SeekBar
     * back to back, so a shifted argument compiles and silently binds, say, the sleep label into
     * textOnAirTime.
     */
    public PanelBinding(GestureableLinearLayout root, ProgressBar progressBar, LinearLayout layoutPanel,
            ImageButton imageButtonClose, ImageButton imageButtonFastForward, ImageButton imageButtonFastRewind,
            ImageButton imageButtonPlay, ImageButton imageButtonStop, ImageButton imageButtonTrackNext,
            ImageButton imageButtonTrackPrev, LinearLayout layoutHeader, LinearLayout layoutControl,
            GestureableLinearLayout gestureLayout, LinearLayout layoutSeek, LinearLayout layoutOption,
            LinearLayout layoutSkip, LinearLayout layoutSkip2, LinearLayout layoutSpeed, SeekBar seekBar,
            TextView textSubTitle, TextView textModeFolder, TextView textMessage, TextView textChapterRepeat,
            TextView textChapterAutoSkip, TextView textModePlaylist, TextView textTime, TextView textModeSingle,
            TextView textSleep, TextView textOnAirTime, TextView textTitle) {
        this.root = root;
        this.progressBar = progressBar;
        this.layoutPanel = layoutPanel;
        this.imageButtonClose = imageButtonClose;
        this.imageButtonFastForward = imageButtonFastForward;
        this.imageButtonFastRewind = imageButtonFastRewind;
        this.imageButtonPlay = imageButtonPlay;
        this.imageButtonStop = imageButtonStop;
        this.imageButtonTrackNext = imageButtonTrackNext;
        this.imageButtonTrackPrev = imageButtonTrackPrev;
        this.layoutHeader = layoutHeader;
        this.layoutControl = layoutControl;
        this.gestureLayout = gestureLayout;
        this.layoutSeek = layoutSeek;
        this.layoutOption = layoutOption;
        this.layoutSkip = layoutSkip;
        this.layoutSkip2 = layoutSkip2;
        this.layoutSpeed = layoutSpeed;
        this.seekBar = seekBar;
        this.textSubTitle = textSubTitle;
        this.textModeFolder = textModeFolder;
        this.textMessage = textMessage;
        this.textChapterRepeat = textChapterRepeat;
        this.textChapterAutoSkip = textChapterAutoSkip;
        this.textModePlaylist = textModePlaylist;
        this.textTime = textTime;
        this.textModeSingle = textModeSingle;
        this.textSleep = textSleep;
        this.textOnAirTime = textOnAirTime;
        this.textTitle = textTitle;
        // The aliases are copied from the parameters with no further lookup, so textTitle ==
        // title, layoutHeader == container, textSubTitle == expandButton and root == rootLayout
        // hold for every instance.
        this.title = textTitle;
        this.container = layoutHeader;
        this.expandButton = textSubTitle;
        this.rootLayout = root;
    }
}

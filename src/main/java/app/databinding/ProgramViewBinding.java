package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the browser row layout (list), built by ProgramView after looking up each view.
 */
public final class ProgramViewBinding implements ViewBinding {
    public final View root;
    /** Playback progress of the file (complete). */
    public final ProgressBar progressBar;
    /** Artwork or type icon (direct_shell). */
    public final ImageView artworkImage;
    /** Selection mark (download). */
    public final ImageView checkImage;
    /** Frame sized to the icon height (frame_image). */
    public final FrameLayout artworkFrame;
    public final TextView artistText;
    /** Shown when the file was played to the end (item_date). */
    public final TextView positionText;
    /** Date, size and duration line (item_info). */
    public final TextView dateText;
    public final TextView titleText;
    public final FrameLayout mainLayout;

    public ProgramViewBinding(View root, ProgressBar complete, ImageView directShell, ImageView download,
            FrameLayout frameImage, TextView itemArtist, TextView itemDate, TextView itemInfo, TextView itemTitle,
            FrameLayout mainLayout) {
        this.root = root;
        this.progressBar = complete;
        this.artworkImage = directShell;
        this.checkImage = download;
        this.artworkFrame = frameImage;
        this.artistText = itemArtist;
        this.positionText = itemDate;
        this.dateText = itemInfo;
        this.titleText = itemTitle;
        this.mainLayout = mainLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

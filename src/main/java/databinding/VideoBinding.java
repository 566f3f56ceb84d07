package databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.q_2;

import com.google.android.gms.internal.ads.bI;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;

/**
 * Views of layout activity_video, bound by VideoActivity.onCreate.
 */
public final class VideoBinding {
    public final DrawerLayout rootView;
    public final FrameLayout chapterFragmentContainer;
    public final FrameLayout contentFragmentContainer;
    public final DrawerLayout drawerLayout;
    public final LinearLayout controlLayout;
    public final TextView enterTime;
    public final TextView exitTime;
    public final ImageView icVideoIcon;
    public final HeaderBinding includeHeader;
    public final bI includePlayButton;
    public final FrameLayout layoutPlayer;
    public final GestureableFrameLayout layoutVideoRoot;
    public final NavigationView navigationViewR;
    public final SurfaceView surfaceViewHolder;
    public final LinearLayout timeTextLayout;
    // The same views under the names other classes read them by: the overlay that a tap shows and
    // hides is the player controls (chapterFragmentContainer) with the status row (timeTextLayout).
    public final FrameLayout controls;
    public final FrameLayout controlPanel;
    public final FrameLayout overlayPanel;
    public final LinearLayout statusPanel;
    public final GestureableFrameLayout gestureLayout;
    public final DrawerLayout drawer;
    public final SurfaceView surfaceView;
    public final ImageView icon;
    public final ImageView imageArtwork;
    public final SurfaceView videoView;
    /** The message row (controlLayout) as the gesture display. */
    public final GestureMessage gestureView;

    public VideoBinding(DrawerLayout rootView, FrameLayout chapterFragmentContainer, FrameLayout contentFragmentContainer,
            DrawerLayout drawerLayout, LinearLayout controlLayout, TextView enterTime, TextView exitTime,
            ImageView icVideoIcon, HeaderBinding includeHeader, bI includePlayButton, FrameLayout layoutPlayer,
            GestureableFrameLayout layoutVideoRoot, NavigationView navigationViewR, SurfaceView surfaceViewHolder,
            LinearLayout timeTextLayout) {
        this.rootView = rootView;
        this.chapterFragmentContainer = chapterFragmentContainer;
        this.contentFragmentContainer = contentFragmentContainer;
        this.drawerLayout = drawerLayout;
        this.controlLayout = controlLayout;
        this.enterTime = enterTime;
        this.exitTime = exitTime;
        this.icVideoIcon = icVideoIcon;
        this.includeHeader = includeHeader;
        this.includePlayButton = includePlayButton;
        this.layoutPlayer = layoutPlayer;
        this.layoutVideoRoot = layoutVideoRoot;
        this.navigationViewR = navigationViewR;
        this.surfaceViewHolder = surfaceViewHolder;
        this.timeTextLayout = timeTextLayout;
        this.controls = chapterFragmentContainer;
        this.controlPanel = chapterFragmentContainer;
        this.overlayPanel = chapterFragmentContainer;
        this.statusPanel = timeTextLayout;
        this.gestureLayout = layoutVideoRoot;
        this.drawer = drawerLayout;
        this.surfaceView = surfaceViewHolder;
        this.icon = icVideoIcon;
        this.imageArtwork = icVideoIcon;
        this.videoView = surfaceViewHolder;
        this.gestureView = new GestureMessage(controlLayout, enterTime, exitTime);
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    /** Shows a gesture in the message row: its signs on the first line, the second line hidden. */
    public static final class GestureMessage {
        public final LinearLayout row;
        public final TextView text;
        public final TextView subText;

        public GestureMessage(LinearLayout row, TextView text, TextView subText) {
            this.row = row;
            this.text = text;
            this.subText = subText;
        }

        /** An empty or null list hides the row. */
        public void showGestures(List gestures) {
            String signs = q_2.n(gestures);
            row.setVisibility(signs == null ? View.GONE : View.VISIBLE);
            text.setText(signs == null ? "" : signs);
            subText.setVisibility(View.GONE);
        }
    }
}

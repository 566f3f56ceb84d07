package databinding;

import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.internal.ads.bI;
import com.google.android.material.navigation.NavigationView;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;

/**
 * Views of layout activity_main, bound by MainActivity.onCreate.
 */
public final class ActivityMainBinding {
    public final LinearLayout rootView;
    public final LinearLayout adContainer;
    public final FrameLayout frameContainer;
    public final FrameLayout frameFirst;
    public final DrawerLayout drawerLayout;
    public final LinearLayout layoutMessage;
    public final TextView textMessage;
    public final TextView textSubMessage;
    public final ImageView imageCover;
    public final bI drawerMenu;
    public final FrameLayout layoutMain;
    public final NavigationView navigationViewR;
    public final GestureableFrameLayout videoLayout;
    public final SurfaceView surfaceView;
    // The same views under the names other classes read them by
    public final LinearLayout adLayout;
    public final GestureableFrameLayout videoFrame;
    public final GestureableFrameLayout gestureLayout;

    public ActivityMainBinding(LinearLayout rootView, LinearLayout adContainer, FrameLayout frameContainer,
            FrameLayout frameFirst, DrawerLayout drawerLayout, LinearLayout layoutMessage, TextView textMessage,
            TextView textSubMessage, ImageView imageCover, bI drawerMenu, FrameLayout layoutMain,
            NavigationView navigationViewR, GestureableFrameLayout videoLayout, SurfaceView surfaceView) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.frameContainer = frameContainer;
        this.frameFirst = frameFirst;
        this.drawerLayout = drawerLayout;
        this.layoutMessage = layoutMessage;
        this.textMessage = textMessage;
        this.textSubMessage = textSubMessage;
        this.imageCover = imageCover;
        this.drawerMenu = drawerMenu;
        this.layoutMain = layoutMain;
        this.navigationViewR = navigationViewR;
        this.videoLayout = videoLayout;
        this.surfaceView = surfaceView;
        this.adLayout = adContainer;
        this.videoFrame = videoLayout;
        this.gestureLayout = videoLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}

/*
 * Sizes a video SurfaceView to an aspect ratio and publishes its Surface to the player: for
 * MainActivity when kind is 0, and for VideoActivity otherwise. surfaceChanged computes a width
 * from a height and the aspect setting. If the view's layout width differs, it resizes the view
 * and returns. Only when the widths already match does it store the Surface in
 * SettingsManager.videoSurface and broadcast a surface update. A per-activity flag, cleared in
 * surfaceCreated and set after publishing, limits publishing to once per created surface.
 * surfaceDestroyed does nothing beyond the holder check.
 */
package app.player2;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.VideoActivity;
import jp.gr.java_conf.dbit.service.AppService;
import com.google.android.gms.internal.auth.m_2;
import checks.Check;
import app.dialog.SettingsManager;
import app.util.AppUtils;
import kotlin.math.MathKt;
import androidx.lifecycle.v_2;
import databinding.ActivityMainBinding;
import databinding.VideoBinding;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final BasePlayerActivity host;
    public final int kind;

    public SurfaceCallback(BasePlayerActivity basePlayerActivity, int i) {
        this.kind = i;
        this.host = basePlayerActivity;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        BasePlayerActivity activity = this.host;
        switch (this.kind) {
            case 0:
                Check.checkNotNullParameter(surfaceHolder, "holder");
                int noRequest = FragmentHostActivity.NO_REQUEST;
                MainActivity mainActivity = (MainActivity) activity;
                ArrayList drawerItem = MainActivity.defaultDrawerItems;
                m_2.s("surfaceChanged:videoTouch=false:videoHeightMax=" + mainActivity.drawerSelection);
                ActivityMainBinding mainBinding = mainActivity.binding;
                if (mainBinding != null) {
                    View surfaceView = (SurfaceView) mainBinding.surfaceView;
                    Check.checkNotNullExpressionValue(surfaceView, "surfaceView");
                    ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                    // The main screen takes its height from the activity's videoHeight, not from
                    // the view's current size.
                    float resolution = (float) mainActivity.videoHeight;
                    int mint_type = SettingsManager.rowIndex;
                    // rowIndex 0 means 16:9, so a height of 540 gives 960. Otherwise the ratio is
                    // rowIndex over retryCount, so 4 and 3 with height 540 give 720. The math is
                    // done in float and rounded below.
                    float width = (float) (mint_type == 0 ? ((float) 16) * resolution / 9.0f : (((float) mint_type) * resolution) / ((float) SettingsManager.retryCount));
                    m_2.s("surfaceChanged float (" + width + ", " + resolution + ")");
                    int height = MathKt.roundToInt(resolution);
                    // The rounded height is kept in drawerSelection, which the log line above
                    // reports.
                    mainActivity.drawerSelection = height;
                    int width2 = MathKt.roundToInt(width);
                    // Only the width is compared, so a changed height with the same width does not
                    // resize the view.
                    if (width2 != params.width) {
                        m_2.s(v_2.k("surfaceChanged : params=(", params.width, ",", params.height, ") リサイズ:(")
                                .append(width2).append(",").append(height).append(")").toString());
                        params.width = width2;
                        params.height = height;
                        // After a resize, publishing waits for a later surfaceChanged call in
                        // which the widths match.
                        surfaceView.setLayoutParams(params);
                    } else if (!mainActivity.startupChecked) {
                        m_2.s("surfaceChanged : player update(" + width2 + "," + height + ")");
                        ActivityMainBinding activityMainBinding = mainActivity.binding;
                        if (activityMainBinding != null) {
                            SettingsManager.videoSurface = ((SurfaceView) activityMainBinding.surfaceView).getHolder().getSurface();
                            WeakReference weakReference = AppService.instanceRef;
                            // The broadcast announces that SettingsManager.videoSurface holds a
                            // new Surface, so the field must be set before it.
                            AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_VIDEO_SURFACE_UPDATE");
                            mainActivity.startupChecked = true;
                        } else {
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                    }
                    return;
                }
                // Reached only when the binding is null; throw null ends the path if
                // throwUninitialized returns.
                Check.throwUninitialized("binding");
                throw null;
            default:
                Check.checkNotNullParameter(surfaceHolder, "holder");
                int noRequest2 = FragmentHostActivity.NO_REQUEST;
                VideoActivity videoActivity = (VideoActivity) activity;
                VideoBinding videoBinding = videoActivity.binding;
                if (videoBinding != null) {
                    View surfaceView2 = videoBinding.surfaceView;
                    Check.checkNotNullExpressionValue(surfaceView2, "surfaceView");
                    ViewGroup.LayoutParams params2 = surfaceView2.getLayoutParams();
                    // The video screen uses the view's current height instead, and its integer
                    // math truncates: height 541 at 16:9 gives 8656 / 9 = 961.
                    int surfaceHeight = surfaceView2.getHeight();
                    int surfaceWidth = SettingsManager.rowIndex == 0 ? (16 * surfaceHeight) / 9 : (SettingsManager.rowIndex * surfaceHeight) / SettingsManager.retryCount;
                    if (surfaceWidth != params2.width) {
                        m_2.s(v_2.k("surfaceChanged : リサイズ ", surfaceView2.getWidth(), ",", surfaceView2.getHeight(), " : (")
                                .append(surfaceWidth).append(",").append(surfaceHeight).append(")").toString());
                        params2.width = surfaceWidth;
                        params2.height = surfaceHeight;
                        surfaceView2.setLayoutParams(params2);
                    } else if (!videoActivity.flag) {
                        m_2.s("surfaceChanged : player update(" + surfaceWidth + "," + surfaceHeight + ")");
                        // Unlike the main screen, this path also sets SettingsManager.loaded
                        // before publishing.
                        SettingsManager.loaded = true;
                        VideoBinding videoBinding2 = videoActivity.binding;
                        if (videoBinding2 != null) {
                            SettingsManager.videoSurface = videoBinding2.surfaceView.getHolder().getSurface();
                            WeakReference weakReference2 = AppService.instanceRef;
                            AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_VIDEO_SURFACE_UPDATE");
                            // flag plays the role of startupChecked for this activity.
                            videoActivity.flag = true;
                        } else {
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                    }
                    return;
                }
                Check.throwUninitialized("binding");
                throw null;
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        BasePlayerActivity activity = this.host;
        switch (this.kind) {
            case 0:
                Check.checkNotNullParameter(surfaceHolder, "holder");
                int noRequest = FragmentHostActivity.NO_REQUEST;
                MainActivity mainActivity = (MainActivity) activity;
                m_2.s("surfaceCreated:holder=" + surfaceHolder);
                // A new surface has to be published again, so the next matching surfaceChanged
                // sends it.
                mainActivity.startupChecked = false;
                return;
            default:
                Check.checkNotNullParameter(surfaceHolder, "holder");
                int noRequest2 = FragmentHostActivity.NO_REQUEST;
                VideoActivity videoActivity = (VideoActivity) activity;
                m_2.s("surfaceCreated:holder=" + surfaceHolder);
                videoActivity.flag = false;
                return;
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Destruction only checks the holder; SettingsManager.videoSurface keeps its last value.
        switch (this.kind) {
            case 0:
                Check.checkNotNullParameter(surfaceHolder, "holder");
                int noRequest = FragmentHostActivity.NO_REQUEST;
                return;
            default:
                Check.checkNotNullParameter(surfaceHolder, "holder");
                return;
        }
    }
}

/*
 * One-shot layout listener for two player activities, with the branch chosen by useCount. Branch 0
 * (MainActivity) unregisters itself, derives a 16:9 height from the root width and applies it to
 * videoFrame. Any other value (VideoActivity) unregisters itself and hides the overlay and status
 * panels. Unregistering only works if the activity's stored listener field holds this same
 * instance, and owner must be the matching subclass or the cast fails.
 */
package app.player2;

import checks.Check;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.VideoActivity;

/**
 * グローバルレイアウトのハンドラー
 */
public final class GlobalLayoutHandler implements android.view.ViewTreeObserver.OnGlobalLayoutListener{

	/**
	 * Despite the name, this is a branch selector: 0 means MainActivity and any other value means
	 * VideoActivity.
	 */
	public final int useCount;
    public final FrameLayout root;
    public final app.player2.BasePlayerActivity owner;

    public GlobalLayoutHandler(FrameLayout root, app.player2.BasePlayerActivity owner,int chkChild) {
        useCount = chkChild;
        this.root = root;
        this.owner = owner;
    }

    /**
     * グローバルレイアウト
     */
    @Override
    public void onGlobalLayout() {
        switch (useCount) {
            case 0:
                ArrayList list = MainActivity.defaultDrawerItems;
                Check.e(root, "$root");
                MainActivity mainActivity = (MainActivity) owner;
                Check.e(mainActivity, "this$0");
                ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
                // Removing the listener first makes it run only once, so later layout passes keep
                // the first height.
                viewTreeObserver.removeOnGlobalLayoutListener(mainActivity.globalLayoutListener);
                // For example, a width of 1080 gives 1080 × 9 / 16 = 607.5.
                mainActivity.videoHeight = ((root.getWidth() * 9.0f) / 16.0f);
                Check.e("OnGlobalLayoutListener:" + mainActivity.videoHeight, "text");
                databinding.ActivityMainBinding scaleTableBinding = mainActivity.binding;
                if (scaleTableBinding == null) {
                    Check.g("binding");
                    throw null;
                }
                ViewGroup.LayoutParams layoutParams = ((GestureableFrameLayout) scaleTableBinding.videoFrame).getLayoutParams();
                // roundToInt rounds half up, so 607.5 becomes 608.
                layoutParams.height = kotlin.math.MathKt.roundToInt(mainActivity.videoHeight);
                databinding.ActivityMainBinding scaleTableBinding2 = mainActivity.binding;
                if (scaleTableBinding2 == null) {
                    Check.g("binding");
                    throw null;
                }
                ((GestureableFrameLayout) scaleTableBinding2.videoFrame).setLayoutParams(layoutParams);
                return;
            default:
                int flag = VideoActivity.CLASS_INIT;
                // In this branch the root must be a GestureableFrameLayout.
                GestureableFrameLayout gestureableFrameLayout = (GestureableFrameLayout) root;
                Check.e(gestureableFrameLayout, "$root");
                VideoActivity videoActivity = (VideoActivity) owner;
                Check.e(videoActivity, "this$0");
                ViewTreeObserver viewTreeObserver2 = gestureableFrameLayout.getViewTreeObserver();
                viewTreeObserver2.removeOnGlobalLayoutListener(videoActivity.layoutListener);
                gestureableFrameLayout.getWidth();
                gestureableFrameLayout.getHeight();
                databinding.VideoBinding videoBinding = videoActivity.binding;
                if (videoBinding == null) {
                    Check.g("binding");
                    throw null;
                }
                // The binding must be set before the first layout, or this throws
                // NullPointerException.
                videoBinding.overlayPanel.setVisibility(View.GONE);
                databinding.VideoBinding videoBinding2 = videoActivity.binding;
                if (videoBinding2 == null) {
                    Check.g("binding");
                    throw null;
                }
                videoBinding2.statusPanel.setVisibility(View.GONE);
        }
    }
}

/*
 * Builds the interstitial close control: a frame layout holding one centered ImageButton. The
 * button's icon, padding, size and optional fade-in come from ad flags and a CloseButtonConfig.
 * Clicks on the button and on the surrounding layout both reach onClick, which sets close reason 2
 * on the handler and finishes its activity.
 */
package app.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.L7;

import B0.AnimatorCallback;

import s1.AdRuntime;

import t1.AdClient;
import t1.AdFlags;

import x1.AdLog;
import x1.DisplayUtil;

/**
 * Layout holding the interstitial close button.
 */
public final class CloseButtonLayout extends FrameLayout implements View.OnClickListener {

    public final ImageButton closeButton;
    public final CloseHandler listener;

    /**
     * Creates a new close button layout.
     *
     * @param activity the context the button is created in
     * @param button   the close button padding and size
     * @param listener callback for close button clicks
     */
    public CloseButtonLayout(Context activity, CloseButtonConfig button, CloseHandler listener) {
        super(activity);
        this.listener = listener;
        setOnClickListener(this);
        ImageButton c = new ImageButton(activity);
        closeButton = c;
        String closeImageUri = (String) AdFlags.instance.flags.a(L7.W0);
        // An empty or "default" flag value keeps the platform dialog icon. "white" and "black"
        // pick app drawables from the runtime's resources. Any other value, null resources or a
        // missing drawable fall back to the platform icon.
        if (TextUtils.isEmpty(closeImageUri) || "default".equals(closeImageUri)) {
            c.setImageResource(android.R.drawable.btn_dialog);
        } else {
            Resources resources = AdRuntime.instance.state.b();
            if (resources != null) {
                Drawable drawable = null;
                try {
                    if ("white".equals(closeImageUri)) {
                        drawable = resources.getDrawable(2131165304);
                    } else if ("black".equals(closeImageUri)) {
                        drawable = resources.getDrawable(2131165303);
                    }
                } catch (android.content.res.Resources.NotFoundException e) {
                    AdLog.log("Close button resource not found, falling back to default.");
                }
                if (drawable != null) {
                    c.setImageDrawable(drawable);
                    c.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    c.setImageResource(android.R.drawable.btn_dialog);
                }
            } else {
                c.setImageResource(android.R.drawable.btn_dialog);
            }
        }
        // Color 0 is fully transparent, so only the icon shows.
        c.setBackgroundColor(0);
        c.setOnClickListener(this);

        DisplayUtil displayUtil = AdClient.instance.displayUtil;
        // setPadding takes left, top, right, bottom. Left comes from paddingLeft through toPixels,
        // top is 0, right is paddingRight and bottom is paddingBottom, the last three converted
        // from dp.
        int start = DisplayUtil.toPixels(activity, button.paddingLeft);
        int end = DisplayUtil.dpToPx(activity.getResources().getDisplayMetrics(), 0);
        int endPadding = DisplayUtil.dpToPx(activity.getResources().getDisplayMetrics(), button.paddingRight);
        int top = DisplayUtil.dpToPx(activity.getResources().getDisplayMetrics(), button.paddingBottom);
        c.setPadding(start, end, endPadding, top);
        c.setContentDescription("Interstitial close button");

        // Width adds both side paddings to size, and height adds only the bottom padding. E.g.
        // size 32 with paddings of 6 gives 44 by 38 dp before conversion to pixels.
        int density = DisplayUtil.dpToPx(activity.getResources().getDisplayMetrics(), button.size + button.paddingLeft + button.paddingRight);
        int buttonSize = DisplayUtil.dpToPx(activity.getResources().getDisplayMetrics(), button.size + button.paddingBottom);

        addView(c, new LayoutParams(density, buttonSize, Gravity.CENTER));

        long delay = (Long) AdFlags.instance.flags.a(L7.X0);
        // A delay of 0 or less leaves the button fully visible, with no animation and no listener.
        if (delay <= 0L) {
            return;
        }
        AnimatorCallback listener2 = null;
        if (((Boolean) AdFlags.instance.flags.a(L7.Y0)).booleanValue()) {
            listener2 = new AnimatorCallback(this, 10);
        }
        // Otherwise the button starts invisible and fades in over delay milliseconds;
        // AnimatorCallback is attached only when the flag read for L7.Y0 is true.
        c.setAlpha(0.0f);
        c.animate().alpha(1.0f).setDuration(delay).setListener(listener2);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // handler must be an OverlayActivityController or the cast fails; with a null handler,
        // clicks do nothing.
        CloseHandler handler = this.listener;
        if (handler != null) {
            ((OverlayActivityController) handler).closeReason = 2;
            ((OverlayActivityController) handler).activity.finish();
        }
    }
}

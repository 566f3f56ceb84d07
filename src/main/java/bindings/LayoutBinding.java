package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;

/**
 * View binding holder that the shrunk build shares between several small layouts; each constructor
 * fills the slots of its layout. The rename screen (layout 2131427428, RenameFragment): first the
 * rename button, second the name field, third the progress overlay, fourth the extension label.
 */
public final class LayoutBinding implements ViewBinding {
    public final View root;
    public View first;
    public View second;
    public View third;
    public View fourth;
    /** The rename screen's close button. */
    public View closeButton;

    public LayoutBinding(GestureableFrameLayout root, Button first, EditText second, ImageButton closeButton,
            FrameLayout third, TextView fourth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.closeButton = closeButton;
        this.third = third;
        this.fourth = fourth;
    }

    /** The replay-gain preamp dialog (dialog_gain, GainDialogFragment): the step buttons, the bar and its value. */
    public View minusButton;
    public View plusButton;
    public View seekBarGain;
    public View textViewGainValue;

    public LayoutBinding(LinearLayout root, ImageButton minusButton, ImageButton plusButton, SeekBar seekBarGain,
            TextView textViewGainValue, int layout) {
        this.root = root;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.seekBarGain = seekBarGain;
        this.textViewGainValue = textViewGainValue;
    }

    /**
     * The storage move screen (layout 2131427424, SubscriptionFragment): the move button (left),
     * the button that moves back (right), the progress overlay and the scrolling list.
     */
    public View leftButton;
    public View rightButton;
    public View overlay;
    public View scrollView;

    public LayoutBinding(GestureableFrameLayout root, Button leftButton, View middleButton, Button rightButton,
            FrameLayout overlay, ScrollView scrollView, int layout) {
        this.root = root;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.overlay = overlay;
        this.scrollView = scrollView;
        this.child3 = overlay;
    }

    /**
     * The effects pane (equalizer_settings_layout, EqualizerFragment): its folding sections, the
     * limiter as child1, MBC as child2, PostEQ as child3 and PreEQ as child4. On the storage move
     * screen child3 is the progress overlay.
     */
    public View child1;
    public View child2;
    public View child3;
    public View child4;

    public LayoutBinding(GestureableLinearLayout root, LinearLayout play, LinearLayout preEq, LinearLayout mbc,
            LinearLayout postEq, LinearLayout limiter) {
        this.root = root;
        this.first = play;
        this.child1 = limiter;
        this.child2 = mbc;
        this.child3 = postEq;
        this.child4 = preEq;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.radioplayer.R;

/**
 * Views of the two gesture settings screens. The set picker (layout gesture_setting,
 * GestureSettingsFragment) fills the first group through the constructor: the common, controller
 * and video set buttons, the on/off box, the back button, the loading frame, the scroll view and
 * the help text. The command editor (layout gesture_command_setting, GestureSettingFragment) is
 * bound by inflate: the close button, the popup's clear and cancel buttons, the title, the table
 * of commands and the popup that waits for a gesture.
 */
public final class GestureSettingBinding {
    public final GestureableFrameLayout root;
    public Button button;
    public Button button1;
    public Button button2;
    public CheckBox box;
    public ImageButton button4;
    public FrameLayout layout;
    public ScrollView scrollView;
    public TextView view2;

    public View buttonClose;
    public Button leftButton;
    public Button rightButton;
    public TextView titleView;
    public TableLayout tableLayoutCommand;
    public View commandPopup;

    public GestureSettingBinding(GestureableFrameLayout root, Button button, Button button1, Button button2,
            CheckBox box, ImageButton button4, FrameLayout layout, ScrollView scrollView, TextView view2) {
        this.root = root;
        this.button = button;
        this.button1 = button1;
        this.button2 = button2;
        this.box = box;
        this.button4 = button4;
        this.layout = layout;
        this.scrollView = scrollView;
        this.view2 = view2;
    }

    private GestureSettingBinding(GestureableFrameLayout root) {
        this.root = root;
    }

    /** Inflates the command editor and binds its views; a missing view throws naming its id. */
    public static GestureSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gesture_command_setting, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        GestureSettingBinding binding = new GestureSettingBinding((GestureableFrameLayout) view);
        binding.buttonClose = require(view, R.id.image_button_back);
        binding.leftButton = require(view, R.id.gesture_setting_button_1);
        binding.rightButton = require(view, R.id.gesture_setting_button_2);
        binding.titleView = require(view, R.id.text_toolbar_title);
        binding.tableLayoutCommand = require(view, R.id.table_layout_command);
        binding.commandPopup = require(view, R.id.frame_loading);
        return binding;
    }

    private static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public GestureableFrameLayout getRoot() {
        return root;
    }
}

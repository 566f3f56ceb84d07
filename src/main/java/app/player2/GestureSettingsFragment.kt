/*
 * Shows a settings screen for gesture control, lets the user open one gesture type's own screen,
 * and saves the gesture settings when the user leaves. The settings are loaded once when the
 * fragment is built and used to set the gesture checkbox's initial state. onCreateView finds the
 * needed views, builds the binding, wires the listeners, fills a help text from an HTML raw
 * resource, and sets up hit checking on the root layout. Leaving the screen through either back
 * hook goes through saveAndClose, which writes the file, hides the keyboard and reports a result.
 */
package app.player2

import jp.gr.java_conf.dbit.radioplayer.R

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.playlist.PlaylistController
import databinding.GestureSettingBinding
import jp.gr.java_conf.dbit.common.GestureableFrameLayout
import jp.gr.java_conf.dbit.struct.GestureSetting
import jp.gr.java_conf.dbit.struct.GestureSettingHelper
import app.chapter.SwitchCheckListener
import app.dialog.SettingsManager.writeJsonFile

import java.io.BufferedReader
import java.io.InputStreamReader

class GestureSettingsFragment : BaseFragment(), BackHandler {
    /**
     * Loaded once, when the fragment is constructed; after that only onCreateView reads it, to set
     * the checkbox.
     */
    val gestureSetting = GestureSetting.loadSetting()
    lateinit var binding: GestureSettingBinding

    /**
     * Returns true after saving, so the back press counts as handled here.
     */
    override fun handleBackPress(): Boolean {
        saveAndClose()
        return true
    }

    /**
     * Does nothing if the fragment is not attached, so the file write and the result need an
     * attached fragment.
     */
    fun saveAndClose() {
        if (!isAdded) return

        // Writes the value returned by a new GestureSetting.loadSetting() call, not the
        // gestureSetting field.
        writeJsonFile(
            "gesture.json",
            GestureSetting.loadSetting(),
            GestureSetting.structType
        )

        // Checked again after the write, so the keyboard and result steps run only while the
        // fragment is still attached.
        if (!isAdded) return
        val ctx = activity ?: return
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the binding, so this assumes onCreateView has already set it; otherwise the
        // lateinit access throws.
        imm.hideSoftInputFromWindow(binding.root.windowToken, 2)

        val res = Intent()
        setFragmentResult(true, res)
    }

    /**
     * Same behaviour as handleBackPress: save, then report the back as handled.
     */
    override fun isBackHandled(): Boolean {
        saveAndClose()
        return true
    }

    /**
     * The type name reaches the new screen through the "gesture_type" argument, and that screen
     * then replaces this one.
     */
    fun openGestureTypeDialog(name: String) {
        val fragment = GestureSettingFragment()
        val args = Bundle()
        args.putString("gesture_type", name)
        fragment.arguments = args
        replaceFragment(fragment,null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getString(2131820719)
        getString(2131820758)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.gesture_setting, container, false)

        // Look up the required views in order; the first one missing is reported below
        var id = 2131230818
        run {
            if (ViewBindings.findChildViewById<Button>(view, 2131230818) == null) return@run
            id = 2131230819
            if (ViewBindings.findChildViewById<Button>(view, 2131230819) == null) return@run
            id = 2131230827
            val button = ViewBindings.findChildViewById<Button>(view, 2131230827) ?: return@run
            id = 2131230828
            val button1 = ViewBindings.findChildViewById<Button>(view, 2131230828) ?: return@run
            id = 2131230829
            val button2 = ViewBindings.findChildViewById<Button>(view, 2131230829) ?: return@run
            id = 2131230932
            val box = ViewBindings.findChildViewById<CheckBox>(view, 2131230932) ?: return@run
            id = 2131231134
            val button4 = ViewBindings.findChildViewById<ImageButton>(view, 2131231134) ?: return@run
            id = 2131231203
            // Some views are only checked for presence and are not kept in the binding.
            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131231203) == null) return@run
            id = 2131231359
            val layout = ViewBindings.findChildViewById<FrameLayout>(view, 2131231359) ?: return@run
            id = 2131231429
            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, 2131231429) ?: return@run
            id = 2131231518
            val view2 = ViewBindings.findChildViewById<TextView>(view, 2131231518) ?: return@run
            id = 2131231573
            if (ViewBindings.findChildViewById<TextView>(view, 2131231573) == null) return@run

            // The inflated root is cast to GestureableFrameLayout; any other root type makes this
            // throw ClassCastException.
            binding = GestureSettingBinding(
                view as GestureableFrameLayout, button, button1, button2, box, button4, layout,
                scrollView, view2
            )

            // Listener indexes: the image button gets 0, button gets 1, button2 gets 2 and button1
            // gets 3.
            button4.setOnClickListener(SectionClickListener(this,0))

            val checkListener = SwitchCheckListener(this,2)
            binding.box.setOnCheckedChangeListener(checkListener)

            val clickListener = SectionClickListener(this,1)
            binding.button.setOnClickListener(clickListener)
            val clickListener2 = SectionClickListener(this,2)
            binding.button2.setOnClickListener(clickListener2)
            val clickListener3 = SectionClickListener(this,3)
            binding.button1.setOnClickListener(clickListener3)

            val colorTagHandler = ColorTagHandler(
                requireContext()
            )
            val inputStream = resources.openRawResource(R.raw.setting_description)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            bufferedReader.use {
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
            }
            val data = sb.toString()
            // ColorTagHandler is passed for tags Html does not handle on its own.
            val result = Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT, null, colorTagHandler)
            binding.view2.text = result

            if (context != null) {
                binding.box.isChecked = gestureSetting.useGesture
            }

            setupHitCheck(binding.root)
            val root = binding.root
            root.setHitCheckCallback(PlaylistController(this,root))
            return binding.root
        }
        // Reached only when a lookup above failed, because a successful pass returns from inside
        // run.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}

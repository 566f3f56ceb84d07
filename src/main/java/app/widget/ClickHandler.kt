/*
 * Routes clicks for many screens through one View.OnClickListener. The constructor pairs a target
 * object with an integer action, and onClick casts the target to the type that action expects
 * before running that screen's handler. Actions 0 to 8 each have a fixed target type, and any
 * other value is handled as a settings toggle. A target that does not match its action therefore
 * fails with a ClassCastException when clicked. Nothing is kept between clicks except the two
 * constructor values; each effect lands on the target, in preferences or in a broadcast.
 */
package app.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Toast

import com.google.android.gms.internal.ads.cp
import com.google.android.gms.internal.ads.id
import com.google.android.material.datepicker.m_2

import jp.gr.java_conf.dbit.widget.ActivityWidgetConfigure

import common.AdsInitializer
import app.chapter.SkipCommandDialog
import app.core.DispatchHolder
import app.dialog.HeightAnimation
import app.dialog.SettingsManager
import app.explorer.SortSettingsDialog
import app.handlers.ComponentDelegate
import app.input.ClearTextDelegate
import app.input.DropdownMenuDelegate
import app.input.PasswordToggleDelegate
import app.overlay.AppHelper
import app.request.AdRequestData
import app.reward.RewardAdLoadCallback
import app.reward.RewardDialogFragment
import app.util.AppUtils

class ClickHandler(
    val target: Any,
    val action: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (action) {
            0 -> {
                // Finishes widget configuration. The chosen theme is saved and applied, and then
                // the activity returns RESULT_OK carrying the widget id in the result intent.
                val activity = target as ActivityWidgetConfigure
                AppHelper.reloadCue(activity)
                val wi = AppHelper.getWidgetInfo(activity.appWidgetId)
                val checkedId = (activity.binding.radioGroup as RadioGroup).checkedRadioButtonId
                val radioIds = activity.radioIds
                // indexOfFirst returns -1 when no button is checked or the checked id is not in
                // radioIds, and that falls back to the first theme. For example, a
                // checkedRadioButtonId of -1 gives index 0.
                var selectedIndex = radioIds.indexOfFirst { it == checkedId }
                if (selectedIndex < 0) {
                    selectedIndex = 0
                }
                // Relies on themeNames lining up with radioIds and being at least as long.
                wi.theme = activity.themeNames[selectedIndex]
                AppHelper.saveWidgetInfo(activity.appWidgetId, wi)
                AdsInitializer.applyWidgetInfo(activity, wi)
                val resultValue = Intent()
                resultValue.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    activity.appWidgetId
                )
                activity.setResult(Activity.RESULT_OK, resultValue)
                activity.finish()
            }
            1 -> {
                val delegate = target as ClearTextDelegate
                // Does nothing when no edit text is attached. Visibility is refreshed after
                // clearing, so the delegate sees the empty text.
                val et = delegate.editText ?: return
                et.text?.clear()
                delegate.refreshVisibility()
            }
            2 -> {
                (target as DropdownMenuDelegate).toggleDropdown()
            }
            3 -> {
                val delegate = target as PasswordToggleDelegate
                val tv = delegate.textView ?: return
                // The caret is read before the transformation method is swapped, because replacing
                // it can move the selection. It is restored afterwards only if the view had one,
                // since selectionEnd is -1 without a selection.
                val cursorPos = tv.selectionEnd
                val method = delegate.textView?.transformationMethod
                // A view that is masking its text is unmasked by clearing the method. Any other
                // method, or none, is replaced by the shared password masking instance.
                if (method != null && method is android.text.method.PasswordTransformationMethod) {
                    tv.transformationMethod = null
                } else {
                    tv.transformationMethod =
                        android.text.method.PasswordTransformationMethod.getInstance()
                }
                if (cursorPos >= 0) tv.setSelection(cursorPos)
                delegate.refreshVisibility()
            }
            4 -> {
                (target as m_2).k0()
                throw NullPointerException()
            }
            5 -> {
                val dialog = target as RewardDialogFragment
                val ctx = dialog.context
                // Works only while the fragment is attached to a context; a detached dialog
                // ignores the click.
                if (ctx != null) {
                    val delegate = ComponentDelegate(2)
                    val sp = DispatchHolder.prefs
                    // A missing preferences object and a missing "GDPR" key both read as 0.
                    val consent = sp?.getInt("GDPR", 0) ?: 0
                    // consent state 2: request non-personalised ads
                    if (consent == 2) {
                        delegate.saveAdBundle(android.os.Bundle().apply {
                            putString("npa", "1")
                        })
                    }
                    com.google.android.gms.internal.ads.id.a(
                        ctx,
                        "ca-app-pub-0000000000000000/0000000000",
                        AdRequestData(delegate),
                        RewardAdLoadCallback(dialog)
                    )
                    Toast.makeText(ctx, dialog.resources.getString(2131821088), Toast.LENGTH_SHORT).show()
                    // The reward button is disabled right after the request is issued, so further
                    // clicks cannot start another one.
                    dialog.setRewardButtonEnabled(false)
                }
            }
            6 -> {
                // Resets the sort options: five checkboxes are checked and the spinner goes back
                // to its first entry.
                val dialog = target as SortSettingsDialog
                (dialog.binding.c as CheckBox).isChecked = true
                (dialog.binding.d as CheckBox).isChecked = true
                (dialog.binding.e as CheckBox).isChecked = true
                (dialog.binding.f as CheckBox).isChecked = true
                (dialog.binding.g as CheckBox).isChecked = true
                (dialog.binding.k as Spinner).setSelection(0)
            }
            7 -> {
                val dialog = target as SkipCommandDialog
                // Availability is measured for the command that was selected before the list
                // switch.
                val oldAvailability = AdsInitializer.isCommandAvailable(
                    dialog.commandList[dialog.selectedIndex]
                )
                val checked = (v as android.widget.CheckBox).isChecked
                // A checked box flips the base direction, so 0 becomes 1 and 1 becomes 0; an
                // unchecked box keeps it. For example, direction 1 and checked gives 0, which
                // shows commandPrev.
                val newButton = if (checked) 1 - dialog.direction else dialog.direction
                dialog.activeDirection = newButton
                val newList = if (newButton == 0) SkipCommandDialog.commandPrev else SkipCommandDialog.commandNext
                dialog.commandList = newList
                // Clamps the index when the new list is shorter. For example, index 5 with a
                // 3-item list gives 2.
                if (newList.size <= dialog.selectedIndex) {
                    dialog.selectedIndex = newList.size - 1
                }
                // keep an available command selected after switching lists
                if (oldAvailability) {
                    // Picks the first available command in the new list, overriding the clamped
                    // index. If no command is available, the clamped index stays.
                    for (i in newList.indices) {
                        if (AdsInitializer.isCommandAvailable(dialog.commandList[i])) {
                            dialog.selectedIndex = i
                            break
                        }
                    }
                }
                dialog.populateRadioButtons()
                // Toggles mode between 0 and 1 on each click.
                dialog.mode = 1 - dialog.mode
                dialog.updateDisplay()
            }
            8 -> {
                val viewHolder = target as cp
                val trackPath = viewHolder.s as String
                // The track path doubles as the preference key. A missing key reads as true, so
                // the first click stores false.
                val isFavor = !AppHelper.getPrefBoolean(trackPath, true)
                AppHelper.setPrefBoolean(trackPath, isFavor)
                val iconRes = if (isFavor) 2131165368 else 2131165369
                (viewHolder.w as android.widget.ImageView).setImageResource(iconRes)
                val expandedSection = viewHolder.x as View
                // In one branch the section changes through an animation taken from the holder.
                // Otherwise its visibility is set directly: VISIBLE for true, GONE for false.
                if (viewHolder.q) {
                    expandedSection.startAnimation(
                        if (isFavor) viewHolder.v as app.dialog.HeightAnimation else viewHolder.u as app.dialog.HeightAnimation
                    )
                } else {
                    expandedSection.visibility = if (isFavor) android.view.View.VISIBLE else android.view.View.GONE
                }
            }

            else -> {
                // Every action value below 0 or above 8 lands here.
                val dialog = target as SettingsManager
                // A click from anything other than a CheckBox counts as enabling the limiter.
                val checked = if (v is android.widget.CheckBox) v.isChecked else true
                dialog.setBooleanChanged("use_limiter", checked)
                // The broadcast follows the stored change, so receivers read the updated setting.
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_REPLAY_GAIN")
            }
        }
    }
}

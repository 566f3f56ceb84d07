/*
 * Runs one-shot measuring work after a layout pass, choosing the job by the kind given at
 * construction. Kinds 0, 1 and 2 cast target to PlayerFragment, and any other kind casts it to cp,
 * so a mismatched pairing throws a ClassCastException. Each branch first unregisters a listener so
 * the work does not repeat on later layout passes. Kind 0 may add the fragment's
 * titleLayoutListener to the title view, and kind 2 removes that same listener from the title
 * view.
 */
package app.chapter

import android.view.View
import android.view.ViewTreeObserver
import app.dialog.HeightAnimation
import app.overlay.AppHelper
import app.player2.AnimationEndHandler
import com.google.android.gms.internal.ads.cp

class GlobalLayoutObserver(val target: Any, val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    when (kind) {
      0 -> {
        target as PlayerFragment
        target.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(target.globalLayoutListener)
        val parent = target.binding.root.parent
        if (parent != null) {
          // The parent is known only once the root is attached, which is why this waits for
          // layout. With no parent, nothing is measured and the title is left alone.
          target.expandView = parent as View
          target.measureExpand()
          target.binding.title.maxLines = if (!target.showTitleLine) 2 else 3
          if (target.showTitleLine) {
            target.binding.title.viewTreeObserver.addOnGlobalLayoutListener(target.titleLayoutListener)
          }
        }
      }
      1 -> {
        target as PlayerFragment
        target.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(target.layoutChangeListener)
        target.measureExpand()
        val snap = target.snapIndex
        if (snap != 0) {
          target.animateTo(snap)
        }
      }
      2 -> {
        target as PlayerFragment
        target.binding.title.viewTreeObserver.removeOnGlobalLayoutListener(target.titleLayoutListener)
        val lp = target.binding.container.layoutParams
        // A negative height is the MATCH_PARENT or WRAP_CONTENT flag. Replacing it with the
        // measured pixel height pins the container at its current size.
        if (lp.height < 0) {
          lp.height = target.binding.container.height
          target.binding.container.layoutParams = lp
        }
        // The expand button is shown only while the title lays out in fewer than 3 lines.
        val visibility = if (target.binding.title.layout.lineCount < 3) View.VISIBLE else View.GONE
        target.binding.expandButton.visibility = visibility
      }
      else -> {
        target as cp
        val view = target.x as View
        view.viewTreeObserver.removeOnGlobalLayoutListener(target.t as GlobalLayoutObserver?)
        val height = view.height
        target.u = HeightAnimation(view, -height, height).also{ it.duration = 100 }
        (target.u as HeightAnimation?)?.setAnimationListener(AnimationEndHandler(target, 0))
        target.v = HeightAnimation(view, height, 0).also{ it.duration = 100 }
        (target.v as HeightAnimation?)?.setAnimationListener(AnimationEndHandler(target, 1))
        // The preference key comes from target.s and defaults to true. When target.q is set, the
        // view is always made visible and the flag sets its height to 0 or to its full height.
        // Otherwise the flag alone chooses VISIBLE or GONE.
        val initialState = AppHelper.getPrefBoolean(target.s as String?, true)
        if (target.q) {
          view.layoutParams.height = if (initialState == false) 0 else height
          view.requestLayout()
          view.visibility = View.VISIBLE
        } else {
          view.visibility = if (initialState == true) View.VISIBLE else View.GONE
        }
      }
    }
  }

}

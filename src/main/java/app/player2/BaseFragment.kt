package app.player2

import jp.gr.java_conf.dbit.radioplayer.R

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.dialog.GestureListenerView
import app.dialog.PlayerAction
import app.dialog.ResultDialogFragment
import app.handlers.ComponentDelegate
import app.playlist.PlaylistController

/**
 * Holds three result launchers, each with its own callback. K registers the launchers and M clears
 * them, so the launch and request calls do nothing outside that window.
 */
abstract class BaseFragment : androidx.fragment.app.x_2() {
    var listener: Invoker? = null
    var firstLauncher: androidx.fragment.app.r_2? = null
    var firstCallback: ((Any?) -> Unit)? = null
    var secondLauncher: androidx.fragment.app.r_2? = null
    var secondCallback: ((Any?) -> Unit)? = null
    var permissionLauncher: androidx.fragment.app.r_2? = null
    var permissionCallback: ((Any?) -> Unit)? = null

    var lastTransitionTime: Long = 0

    final override fun J(context: Context) {
        super.J(context)
        // Reset first so a listener from an earlier attach never survives. The object from B(true)
        // wins over the context when both are Invokers.
        listener = null
        val obj = B(true)
        if (obj is Invoker) {
            listener = obj
        } else if (context is Invoker) {
            this.listener = context
        }
    }

    override fun K(bundle: Bundle?) {
        super.K(bundle)
        // Each launcher gets a distinct ActivityResultHandler index (0, 1, 2). The permission
        // launcher uses L_2(1) and the other two share L_2(2).
        permissionLauncher = Y(ActivityResultHandler(this, 0), androidx.fragment.app.L_2(1)) as androidx.fragment.app.r_2
        secondLauncher = Y(ActivityResultHandler(this, 1), androidx.fragment.app.L_2(2)) as androidx.fragment.app.r_2
        firstLauncher = Y(ActivityResultHandler(this, 2), androidx.fragment.app.L_2(2)) as androidx.fragment.app.r_2
    }

    override fun L(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun M() {
        super.M()
        androidx.lifecycle.v_2.v(
            System.identityHashCode(permissionLauncher),
            "\u30d1\u30fc\u30df\u30c3\u30b7\u30e7\u30f3\u30e9\u30f3\u30c1\u30e3\u30fc:\u524a\u9664:",
            "text"
        )
        // After this, the ?. calls in the launch and request methods skip the launch but still
        // store the callback.
        permissionLauncher = null
        secondLauncher = null
        firstLauncher = null
    }

    override fun O() {
        super.O()
    }

    override fun S() {
        super.S()
    }

    fun showToast(context: Context, id: Int) {
        Toast.makeText(context, this.A(id), 0).show()
    }

    fun setFragmentResult(success: Boolean, intent: Intent?) {
        // A null intent, or one without extras, still produces a result bundle that holds only the
        // success flag.
        val bundle = intent?.extras ?: Bundle()
        hideKeyboardAndSendResult(success, bundle)
    }

    fun hideKeyboardAndSendResult(success: Boolean, bundle: Bundle) {
        if (!this.E()) return
        y().x(androidx.fragment.app.P_2(y(), -1, 0), false)
        // Put after the caller's extras, so it overwrites any extra that uses the same key.
        bundle.putBoolean("FragmentResult", success)
        val imm = t()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(X?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Sent under this fragment's fragmentTag, which is the key replaceFragment and
        // replaceFragmentRemoving listen on.
        androidx.fragment.app.C_2.f(this, fragmentTag, bundle)
    }

    fun requestCommand(targetFragment: BaseFragment?, command: N4.f_2?) {
        // Command code 3000. This does nothing when no listener was resolved at attach.
        listener?.invoke(this, 3000, targetFragment, command)
    }

    /**
     * Returns null when there is no activity or the activity is not an Invoker.
     */
    fun dispatchCommand(args1: Any?, cmd: Int, args2: Any?): Any? {
        val activity = t() ?: return null
        if (activity !is Invoker) return null
        return activity.invoke(this, cmd, args1, args2)
    }

    open fun isBackHandled(): Boolean = false

    fun setupHitCheck(view: ViewGroup) {
        if (view !is GestureListenerView) return
        view.setCallback(ComponentDelegate(this, 22))
        if (view is GestureListenerView) {
            view.setHitCheckCallback(PlaylistController(this, view))
        }
    }

    open fun onSwipe(dx: Float, dy: Float) {}

    open fun dispatchOrder(obj: PlayerAction) {
        dispatchCommand(obj, 6001, "common")
    }

    open fun onRefresh() {}

    /**
     * Simple class name, for example "app.player2.PlayerFragment" gives "PlayerFragment".
     * "FragmentBase" is used only when the name has no dot.
     */
    val fragmentTag: String
        get() {
            val cn = javaClass.name
            val index = cn.lastIndexOf(".")
            var name = "FragmentBase"
            if (index >= 0) {
                name = cn.substring(index + 1)
            }
            return name
        }

    fun replaceFragment(fragment: BaseFragment, callback: X4.c_2?) {
        if (!this.E()) return

        lastTransitionTime = System.currentTimeMillis()

        val transaction = androidx.fragment.app.a_2(y())
        transaction.b =
            R.anim.AnimerFadeInView
        transaction.c = R.anim.animation_text_color_change
        transaction.d =
            R.anim.AnimerFadeOutView
        transaction.e = R.anim.animation_text_bg_color_change
        transaction.g(R.id.fragment_container, fragment, null, 1)
        transaction.c()
        transaction.e()
        // The listener key is the new fragment's tag, so it must match the key that fragment sends
        // its result under.
        if (callback != null) {
            androidx.fragment.app.C_2.g(
                fragment, fragment.fragmentTag,
                FragmentResultCallback(callback, 3)
            )
        }
    }

    fun replaceFragmentRemoving(fragment: BaseFragment, callback: ((Any?) -> Unit)?) {
        if (!this.E()) return

        lastTransitionTime = System.currentTimeMillis()

        val transaction = androidx.fragment.app.a_2(y())
        val tag = fragment.fragmentTag
        // A fragment already found under the new fragment's tag is removed in the same transaction
        // before the new one is placed.
        val pop = y().D(tag)
        if (pop != null) {
            transaction.i(pop)
        }
        transaction.b =
            R.anim.AnimerFadeInView
        transaction.c = R.anim.animation_text_color_change
        transaction.d =
            R.anim.AnimerFadeOutView
        transaction.e = R.anim.animation_text_bg_color_change
        transaction.g(R.id.fragment_container, fragment, null, 1)
        transaction.c()
        transaction.e()
        if (callback != null) {
            androidx.fragment.app.C_2.g(
                fragment, fragment.fragmentTag,
                FragmentResultCallback(callback, 4)
            )
        }
    }

    fun requestStoragePermission(callback: ((Any?) -> Unit)?) {
        permissionCallback = callback
        val permissions: Array<String> = if ("delete" == "delete") {
            // Below API 29 it asks for write and read, on 29 to 32 only read, and from 33 none.
            // The empty array is still handed to the launcher.
            if (Build.VERSION.SDK_INT < 29) {
                arrayOf(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            } else if (Build.VERSION.SDK_INT < 33) {
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                arrayOf()
            }
        } else {
            arrayOf()
        }
        permissionLauncher?.a(permissions)
    }

    fun requestPermissions(permissions: Array<String>?, callback: ((Any?) -> Unit)?) {
        // Stored before launching so it is in place when the result arrives. A second request
        // before then replaces the pending callback.
        permissionCallback = callback
        val launcher = permissionLauncher
        if (launcher != null) {
            androidx.lifecycle.v_2.v(
                System.identityHashCode(launcher),
                "\u30d1\u30fc\u30df\u30c3\u30b7\u30e7\u30f3\u30e9\u30f3\u30c1\u30e3\u30fc:\u5b9f\u884c:",
                "text"
            )
        }
        permissionLauncher?.a(permissions)
    }

    fun bindDataWithRefresh(
        dialog: ResultDialogFragment,
        name: String,
        callback: ((Any?) -> Unit)?
    ) {
        // The dialog is shown and its result listened for under the same name, so the dialog must
        // send its result with that key.
        dialog.j0(y(), name)
        androidx.fragment.app.C_2.g(
            dialog, name,
            FragmentResultCallback(callback, 6)
        )
    }

    fun bindDataWithCallback(
        dialog: ResultDialogFragment,
        name: String,
        callback: ((Any?) -> Unit)?
    ) {
        dialog.j0(y(), name)
        androidx.fragment.app.C_2.g(
            dialog, name,
            FragmentResultCallback(callback, 5)
        )
    }

    fun launchSecond(intent: Intent?, callback: ((Any?) -> Unit)?) {
        // Only one pending callback per launcher, so a second launch before the result replaces
        // the first.
        secondCallback = callback
        secondLauncher?.a(intent)
    }

    fun launchFirst(intent: Intent?, callback: ((Any?) -> Unit)?) {
        firstCallback = callback
        firstLauncher?.a(intent)
    }

    companion object {
        @JvmField
        var scale: Float = 1.0f

        // Finds the deepest view under the point without descending into scrolling containers.
        @JvmStatic
        fun findViewAt(view: ViewGroup, i: Int, i2: Int): View? {
            val rect = Rect()
            // Children are scanned in index order and the first hit wins. i and i2 are in this
            // group's coordinates.
            for (i3 in 0..<view.childCount) {
                val childAt = view.getChildAt(i3) ?:
                throw IndexOutOfBoundsException()
                childAt.getHitRect(rect)
                if (rect.contains(i, i2)) {
                    return if (childAt is ViewGroup && childAt !is RecyclerView && childAt !is ScrollView && childAt !is WebView) {
                        // Converts the point to child coordinates, for example a child at left 40,
                        // top 100 turns (50, 130) into (10, 30). When no descendant is hit, the
                        // scan moves on to the next sibling.
                        findViewAt(childAt, i - rect.left, i2 - rect.top) ?: continue
                    } else {
                        childAt
                    }
                }
            }
            return null
        }
    }
}

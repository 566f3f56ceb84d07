/*
 * Provides a base class for the app's screens. When attached, it picks the host that receives
 * commands. It registers three activity-result launchers in onCreate and drops them in onDestroy,
 * and it opens child screens and dialogs whose results come back to a caller's callback. Child
 * screens are added over the current one on the back stack; when one finishes,
 * hideKeyboardAndSendResult pops it and posts a Bundle under its class-based fragmentTag, which is
 * the key replaceFragment listens on. Each launch method stores its callback in a field before
 * starting its launcher, and the Java-facing overloads only adapt callbacks to the Kotlin ones.
 */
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import app.dialog.GestureListenerView
import app.dialog.PlayerAction
import app.dialog.ResultDialogFragment
import app.handlers.ComponentDelegate
import app.playlist.PlaylistController

abstract class BaseFragment : Fragment() {
    /**
     * Receives requestCommand calls; it is set in onAttach and stays null when neither the target
     * fragment nor the context is an Invoker.
     */
    var listener: Invoker? = null
    /**
     * Each launch method writes its callback field before launching, so a second launch on the
     * same launcher before the first result arrives replaces the first callback.
     */
    var firstLauncher: ActivityResultLauncher<Any?>? = null
    @JvmField
    var firstCallback: ((Any?) -> Unit)? = null
    var secondLauncher: ActivityResultLauncher<Any?>? = null
    @JvmField
    var secondCallback: ((Any?) -> Unit)? = null
    var permissionLauncher: ActivityResultLauncher<Any?>? = null
    @JvmField
    var permissionCallback: ((Any?) -> Unit)? = null

    /**
     * Wall-clock milliseconds at the start of the last transaction made by replaceFragment or
     * replaceFragmentRemoving.
     */
    var lastTransitionTime: Long = 0

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cleared first so a reattached fragment does not keep its previous host; when both are
        // Invokers, the target fragment wins over the context.
        listener = null
        val obj = targetFragment
        if (obj is Invoker) {
            listener = obj
        } else if (context is Invoker) {
            this.listener = context
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registration happens here because the Activity Result API requires it before the
        // fragment is started; each launcher gets its own ActivityResultHandler with a distinct
        // second argument.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ActivityResultHandler(this, 0) as ActivityResultCallback<Map<String, Boolean>>) as ActivityResultLauncher<Any?>
        secondLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1) as ActivityResultCallback<ActivityResult>) as ActivityResultLauncher<Any?>
        firstLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 2) as ActivityResultCallback<ActivityResult>) as ActivityResultLauncher<Any?>
    }

    /**
     * Bridges the framework call to the two-argument overload, so a subclass that does not
     * override that overload gets no view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = onCreateView(inflater, container)

    // The screens build their views here; savedInstanceState is not used by any of them.
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onDestroy() {
        super.onDestroy()
        androidx.lifecycle.v_2.v(
            System.identityHashCode(permissionLauncher),
            "\u30d1\u30fc\u30df\u30c3\u30b7\u30e7\u30f3\u30e9\u30f3\u30c1\u30e3\u30fc:\u524a\u9664:",
            "text"
        )
        // After this, the safe calls in the launch methods do nothing instead of using a launcher
        // of a destroyed fragment.
        permissionLauncher = null
        secondLauncher = null
        firstLauncher = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    fun showToast(context: Context, id: Int) {
        Toast.makeText(context, getString(id), 0).show()
    }

    fun setFragmentResult(success: Boolean, intent: Intent?) {
        // A missing intent, or one without extras, still yields an empty Bundle, so the success
        // flag is always sent.
        val bundle = intent?.extras ?: Bundle()
        hideKeyboardAndSendResult(success, bundle)
    }

    fun hideKeyboardAndSendResult(success: Boolean, bundle: Bundle) {
        // Does nothing once the fragment is no longer added, so neither the back stack nor any
        // result is touched.
        if (!isAdded) return
        // Order: the screen is popped, the flag is added under FragmentResult, the keyboard is
        // hidden, and then the Bundle is posted under fragmentTag.
        parentFragmentManager.popBackStack()
        bundle.putBoolean("FragmentResult", success)
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // This resolves to the androidx setFragmentResult(String, Bundle) extension, not the
        // member of the same name above, because the parameter types differ.
        setFragmentResult(fragmentTag, bundle)
    }

    fun requestCommand(targetFragment: BaseFragment?, command: kotlin.jvm.internal.Lambda<*>?) {
        // Goes to the listener chosen in onAttach with the code 3000; if there is no listener, the
        // command is dropped.
        listener?.invoke(this, 3000, targetFragment, command)
    }

    /**
     * Unlike requestCommand, this always targets the host activity. It returns null when there is
     * no activity or the activity is not an Invoker; otherwise it returns the activity's reply
     * unchanged.
     */
    fun dispatchCommand(args1: Any?, cmd: Int, args2: Any?): Any? {
        val activity = activity ?: return null
        if (activity !is Invoker) return null
        return activity.invoke(this, cmd, args1, args2)
    }

    open fun isBackHandled(): Boolean = false

    /** True when the screen is at its own root, so Back has nothing of its own to undo. */
    open fun isRoot(): Boolean = false

    fun setupHitCheck(view: ViewGroup) {
        // Only GestureListenerView containers get the gesture and hit-check callbacks; other
        // groups are left untouched.
        if (view !is GestureListenerView) return
        view.setCallback(ComponentDelegate(this, 22))
        if (view is GestureListenerView) {
            view.setHitCheckCallback(PlaylistController(this, view))
        }
    }

    open fun onSwipe(dx: Float, dy: Float) {}

    open fun dispatchOrder(obj: PlayerAction) {
        // Player actions go to the host activity with code 6001 and the string common as the extra
        // argument.
        dispatchCommand(obj, 6001, "common")
    }

    open fun onRefresh() {}

    /** Called by the host before the screen is shown again; screens that keep state override it. */
    open fun onPrepare() {}

    /** The context of the hosting activity, as the gesture callbacks read it. */
    val hostContext: Context
        get() = requireContext()

    /** dispatchCommand under the name the gesture callbacks of app.core.DispatchHolder call. */
    fun dispatchAction(args1: Any?, cmd: Int, args2: Any?): Any? = dispatchCommand(args1, cmd, args2)

    private var started = false

    /** True once start has prepared this screen. */
    fun isStarted(): Boolean = started

    /** Prepares the screen the first time it is shown in the drawer (see PlayerStartCoroutine). */
    open fun start(restart: Boolean, args: Bundle) {
        started = true
        onPrepare()
    }

    /**
     * The simple class name, used both as the back-stack tag and as the result key. For
     * app.player2.Foo it is Foo, and FragmentBase only for a name with no dot, so two instances of
     * one class share the key.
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

    fun replaceFragment(fragment: BaseFragment, callback: ((Any?) -> Unit)?) {
        if (!isAdded) return

        lastTransitionTime = System.currentTimeMillis()

        val transaction = parentFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.AnimerFadeInView,
            R.anim.animation_text_color_change,
            R.anim.AnimerFadeOutView,
            R.anim.animation_text_bg_color_change)
        // The new screen is added over the current one rather than replacing it; popping the back
        // stack removes it again.
        transaction.add(R.id.fragment_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
        if (callback != null) {
            // The listener sits on the new fragment under its own fragmentTag, so it receives the
            // Bundle that hideKeyboardAndSendResult posts from that fragment.
            fragment.setFragmentResultListener(
                fragment.fragmentTag,
                FragmentResultCallback(callback, 3)
            )
        }
    }

    fun replaceFragmentRemoving(fragment: BaseFragment, callback: ((Any?) -> Unit)?) {
        if (!isAdded) return

        lastTransitionTime = System.currentTimeMillis()

        val transaction = parentFragmentManager.beginTransaction()
        val tag = fragment.fragmentTag
        // An earlier instance with the same tag is removed in this same transaction. Screens
        // opened with replaceFragment carry no tag and are never found here.
        val pop = parentFragmentManager.findFragmentByTag(tag)
        if (pop != null) {
            transaction.remove(pop)
        }
        transaction.setCustomAnimations(
            R.anim.AnimerFadeInView,
            R.anim.animation_text_color_change,
            R.anim.AnimerFadeOutView,
            R.anim.animation_text_bg_color_change)
        // The fragment is added with its tag so the next call for the same class can find and
        // remove it.
        transaction.add(R.id.fragment_container, fragment, tag)
        transaction.addToBackStack(null)
        transaction.commit()
        if (callback != null) {
            fragment.setFragmentResultListener(
                fragment.fragmentTag,
                FragmentResultCallback(callback, 4)
            )
        }
    }

    fun requestStoragePermission(callback: ((Any?) -> Unit)?) {
        permissionCallback = callback
        val permissions: Array<String> = if ("delete" == "delete") {
            // Below API 29 both storage permissions are requested, on API 29 to 32 only read, and
            // from 33 on none; on API 30, for example, the array holds only READ_EXTERNAL_STORAGE.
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
        // If onDestroy has already run, the launcher is null, nothing is requested, and the
        // callback just stored is not called here.
        permissionLauncher?.launch(permissions)
    }

    fun requestPermissions(permissions: Array<String>?, callback: ((Any?) -> Unit)?) {
        permissionCallback = callback
        val launcher = permissionLauncher
        if (launcher != null) {
            androidx.lifecycle.v_2.v(
                System.identityHashCode(launcher),
                "\u30d1\u30fc\u30df\u30c3\u30b7\u30e7\u30f3\u30e9\u30f3\u30c1\u30e3\u30fc:\u5b9f\u884c:",
                "text"
            )
        }
        permissionLauncher?.launch(permissions)
    }

    fun bindDataWithRefresh(
        dialog: ResultDialogFragment,
        name: String,
        callback: ((Any?) -> Unit)?
    ) {
        // The dialog is shown first because setFragmentResultListener uses the dialog's parent
        // fragment manager, which it has only once show has added it. The tag given to show also
        // serves as the result key.
        dialog.show(parentFragmentManager, name)
        dialog.setFragmentResultListener(
            name,
            FragmentResultCallback(callback, 6)
        )
    }

    /**
     * The same as bindDataWithRefresh except for the wrapper's second argument.
     */
    fun bindDataWithCallback(
        dialog: ResultDialogFragment,
        name: String,
        callback: ((Any?) -> Unit)?
    ) {
        dialog.show(parentFragmentManager, name)
        dialog.setFragmentResultListener(
            name,
            FragmentResultCallback(callback, 5)
        )
    }

    fun launchSecond(intent: Intent?, callback: ((Any?) -> Unit)?) {
        secondCallback = callback
        secondLauncher?.launch(intent)
    }

    fun launchFirst(intent: Intent?, callback: ((Any?) -> Unit)?) {
        firstCallback = callback
        firstLauncher?.launch(intent)
    }

    // The same calls for result handlers written in Java, whose invoke returns Any? (a Kotlin
    // (Any?) -> Unit does not take them); the result is handed on unchanged.
    @JvmName("replaceFragmentAny")
    fun replaceFragment(fragment: BaseFragment, callback: Function1<Any?, Any?>?) =
        replaceFragment(fragment, callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    /**
     * JvmName is needed because Function1<Any?, Any?> and (Any?) -> Unit erase to the same JVM
     * type, so without it these overloads would clash with the Kotlin ones.
     */
    @JvmName("replaceFragmentRemovingAny")
    fun replaceFragmentRemoving(fragment: BaseFragment, callback: Function1<Any?, Any?>?) =
        replaceFragmentRemoving(fragment, callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    @JvmName("requestStoragePermissionAny")
    fun requestStoragePermission(callback: Function1<Any?, Any?>?) =
        requestStoragePermission(callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    @JvmName("requestPermissionsAny")
    fun requestPermissions(permissions: Array<String>?, callback: Function1<Any?, Any?>?) =
        requestPermissions(permissions, callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    @JvmName("bindDataWithRefreshAny")
    fun bindDataWithRefresh(dialog: ResultDialogFragment, name: String, callback: Function1<Any?, Any?>?) =
        bindDataWithRefresh(dialog, name, callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    @JvmName("bindDataWithCallbackAny")
    fun bindDataWithCallback(dialog: ResultDialogFragment, name: String, callback: Function1<Any?, Any?>?) =
        bindDataWithCallback(dialog, name, callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    @JvmName("launchSecondAny")
    fun launchSecond(intent: Intent?, callback: Function1<Any?, Any?>?) =
        launchSecond(intent, callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    @JvmName("launchFirstAny")
    fun launchFirst(intent: Intent?, callback: Function1<Any?, Any?>?) =
        launchFirst(intent, callback?.let { cb -> { result: Any? -> cb(result); Unit } })

    companion object {
        @JvmField
        var scale: Float = 1.0f

        // Finds the deepest view under the point without descending into scrolling containers.
        @JvmStatic
        fun findViewAt(view: ViewGroup, i: Int, i2: Int): View? {
            val rect = Rect()
            // i and i2 are in this group's coordinates, and getHitRect gives each child's bounds
            // in the same space. A hit container is searched with the point shifted to its origin:
            // a child at left 100, top 50 turns (130, 70) into (30, 20).
            for (i3 in 0..<view.childCount) {
                val childAt = view.getChildAt(i3) ?:
                throw IndexOutOfBoundsException()
                childAt.getHitRect(rect)
                if (rect.contains(i, i2)) {
                    return if (childAt is ViewGroup && childAt !is RecyclerView && childAt !is ScrollView && childAt !is WebView) {
                        // When a hit container has no hit descendant, continue moves on to later
                        // siblings instead of returning the container. RecyclerView, ScrollView
                        // and WebView are returned whole.
                        findViewAt(childAt, i - rect.left, i2 - rect.top) ?: continue
                    } else {
                        childAt
                    }
                }
            }
            // Reached when no child contains the point, which includes an empty group.
            return null
        }
    }
}

/*
 * Dispatches view attach and detach callbacks to one of several behaviours chosen by the kind
 * passed to the constructor, with target cast to the type that behaviour needs. Kind 0 registers a
 * touch-exploration listener built from a DrivePaths layout's task runner on attach and
 * unregisters it on detach. Kind 1 acts once on attach and then removes itself. Kinds 2 and above
 * act only on detach: they remove a global layout listener from a stored tree observer and then
 * remove themselves.
 */
package app.input;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import java.util.WeakHashMap;

import app.accessibility.TouchExplorationWrapper;
import app.core.AudioFocusListener;
import app.core.LayoutObserver;
import app.view.ViewAttachHelper;
import app.view.ViewSupport;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Selects the branch in both callbacks; it must match the runtime type of target or the casts
     * throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AttachStateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                DrivePaths textInputLayout = (DrivePaths) this.target;
                // Nothing is registered unless the runner and the accessibility manager both exist
                // and the layout is attached at this moment.
                if (textInputLayout.taskRunner != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.accessibilityManager;
                    if (accessibilityManager != null) {
                        WeakHashMap weakHashMap = ViewSupport.viewMap;
                        if (textInputLayout.isAttachedToWindow()) {
                            TaskRunner taskRunner = textInputLayout.taskRunner;
                            accessibilityManager.addTouchExplorationStateChangeListener(new TouchExplorationWrapper(taskRunner));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                View view2 = (View) this.target;
                // Removing itself first makes this a one-shot listener, so later attaches of the
                // same view do not reach ViewAttachHelper again.
                view2.removeOnAttachStateChangeListener(this);
                WeakHashMap viewMap = ViewSupport.viewMap;
                ViewAttachHelper.onAttached(view2);
                return;
            default:
                return;
        }
    }

    private final void handleAttached(View view) {
    }

    private final void handleDetached(View view) {
    }

    private final void handleLayoutChanged(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                DrivePaths textInputLayout = (DrivePaths) this.target;
                TaskRunner taskRunner = textInputLayout.taskRunner;
                if (taskRunner != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.accessibilityManager;
                    if (accessibilityManager != null) {
                        // A new wrapper around the same runner is passed here rather than the
                        // instance that was added on attach.
                        accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationWrapper(taskRunner));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                return;
            case 2:
                AudioFocusListener audioFocusListener = (AudioFocusListener) this.target;
                ViewTreeObserver viewTreeObserver = audioFocusListener.treeObserver;
                if (viewTreeObserver != null) {
                    // A stored observer stops being alive when the view moves to another
                    // hierarchy, and calling it then throws IllegalStateException, so the view's
                    // current observer is fetched before the listener is removed.
                    if (!viewTreeObserver.isAlive()) {
                        audioFocusListener.treeObserver = view.getViewTreeObserver();
                    }
                    audioFocusListener.treeObserver.removeGlobalOnLayoutListener(audioFocusListener.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
            // Any kind other than 0, 1 and 2 takes this path, treating target as a LayoutObserver
            // and doing the same cleanup as kind 2.
            default:
                LayoutObserver layoutObserver = (LayoutObserver) this.target;
                ViewTreeObserver viewTreeObserver2 = layoutObserver.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        layoutObserver.treeObserver = view.getViewTreeObserver();
                    }
                    layoutObserver.treeObserver.removeGlobalOnLayoutListener(layoutObserver.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}

/*
 * Drives an exposed dropdown menu attached to an AutoCompleteTextView inside a DrivePaths input
 * layout, opening and closing its popup in response to touches, clicks and accessibility events.
 * setUpAnimators must run first, because it creates both fade animators and fetches the
 * AccessibilityManager that setEditText, dismissDropdownIfNeeded and onAccessibilityEvent
 * dereference. setEditText then binds touch and dismiss listeners to the field. toggleDropdown is
 * the single path that flips the open flag and shows or hides the popup, and a 300 ms window stops
 * a toggle from an accessibility event being repeated by the next toggle call.
 */
package app.input;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import app.accessibility.NodeInfo;
import app.animation.AnimationDefaults;
import app.animators.AnimatorStateListener;
import app.listeners.FadeUpdateListener;
import app.motion.MotionResolver;
import app.tasks.ActionRunnable;
import app.view.ViewSupport;
import app.widget.ClickHandler;

import com.google.android.gms.internal.auth.m_2;

import java.util.WeakHashMap;

public final class DropdownMenuDelegate extends SortDialog {
    public AutoCompleteTextView autoCompleteTextView;
    public ValueAnimator hideAnimator;
    public final int hideDuration;
    public final TimeInterpolator interpolator;
    public boolean dropdownOpen = false;
    public boolean touchHandled = false;
    public final ClickHandler clickListener = new ClickHandler(this, 2);
    public final CachedPage focusListener = new CachedPage(this, 1);
    public final TaskRunner touchListener = new TaskRunner(this, 0);
    /**
     * Start of the 300 ms window in which one toggleDropdown call is swallowed; Long.MAX_VALUE
     * makes the elapsed time negative until an accessibility event sets it.
     */
    public long lastEventTime = Long.MAX_VALUE;
    /**
     * Set right after an accessibility event toggles the menu, and cleared by the next
     * toggleDropdown call whether or not that call is swallowed.
     */
    public boolean skipNextToggle = false;
    public AccessibilityManager accessibilityManager;
    public ValueAnimator showAnimator;
    public final int showDuration;

    public DropdownMenuDelegate(DrivePaths inputLayout) {
        super(inputLayout);
        // Both durations come from the same id and differ only in the last argument, 67 for
        // showing and 50 for hiding.
        this.showDuration = MotionResolver.resolveDuration(inputLayout.getContext(), 2130903839, 67);
        this.hideDuration = MotionResolver.resolveDuration(inputLayout.getContext(), 2130903839, 50);
        this.interpolator = MotionResolver.resolveInterpolator(inputLayout.getContext(), 2130903848, AnimationDefaults.DEFAULT_INTERPOLATOR);
    }

    @Override // app.input.SortDialog
    public final boolean isBoxBackgroundModeSupported(int i) {
        // Every box background mode except 0 is accepted.
        return i != 0;
    }

    @Override // app.input.SortDialog
    public final int getIconContentDescriptionRes() {
        return 2131820730;
    }

    @Override // app.input.SortDialog
    public final int getIconDrawableRes() {
        return 2131165501;
    }

    @Override // app.input.SortDialog
    public final View.OnFocusChangeListener getOnFocusChangeListener() {
        return this.focusListener;
    }

    @Override // app.input.SortDialog
    public final View.OnClickListener getOnClickListener() {
        return this.clickListener;
    }

    @Override // app.input.SortDialog
    public final TaskRunner getIconClickHandler() {
        return this.touchListener;
    }

    @Override // app.input.SortDialog
    public final boolean getPopupEnabled() {
        return this.touchHandled;
    }

    @Override // app.input.SortDialog
    public final boolean isDropdownOpen() {
        return this.dropdownOpen;
    }

    @Override // app.input.SortDialog
    public final void dismissDropdownIfNeeded() {
        // The popup is dismissed only when touch exploration is on, m_2.p holds for the field and
        // the end icon lacks focus; the runnable is posted in every case.
        if (this.accessibilityManager.isTouchExplorationEnabled() && m_2.p(this.autoCompleteTextView) && !this.endIconView.hasFocus()) {
            this.autoCompleteTextView.dismissDropDown();
        }
        this.autoCompleteTextView.post(new ActionRunnable(this, 5));
    }

    @Override // app.input.SortDialog
    public final void setEditText(EditText editText) {
        // Any other EditText, and also null, fails here, so a layout using this delegate must hold
        // an AutoCompleteTextView.
        if (!(editText instanceof AutoCompleteTextView)) {
            throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
        }
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) editText;
        this.autoCompleteTextView = autoCompleteTextView;
        autoCompleteTextView.setOnTouchListener(new DropdownTouchListener(this));
        this.autoCompleteTextView.setOnDismissListener(new PlaylistHistoryCompanion(this));
        this.autoCompleteTextView.setThreshold(0);
        this.textInputLayout.setErrorIconDrawable(null);
        // The end icon's accessibility importance is set to 2 only when touch exploration is on
        // and m_2.p does not hold for the field.
        if (!m_2.p(editText) && this.accessibilityManager.isTouchExplorationEnabled()) {
            WeakHashMap viewMap = ViewSupport.viewMap;
            this.endIconView.setImportantForAccessibility(2);
        }
        this.textInputLayout.setEndIconVisible(true);
    }

    @Override // app.input.SortDialog
    public final void onInitializeAccessibilityNodeInfo(NodeInfo nodeInfo) {
        boolean isShowingHintText;
        if (!m_2.p(this.autoCompleteTextView)) {
            nodeInfo.setClassName(Spinner.class.getName());
        }
        // API 26 and later expose isShowingHintText directly; earlier levels read boolean property
        // 4 instead.
        if (Build.VERSION.SDK_INT >= 26) {
            isShowingHintText = nodeInfo.info.isShowingHintText();
        } else {
            isShowingHintText = nodeInfo.getBooleanProperty(4);
        }
        if (isShowingHintText) {
            nodeInfo.setHintText(null);
        }
    }

    @Override // app.input.SortDialog
    public final void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        boolean shouldToggle;
        if (this.accessibilityManager.isEnabled() && !m_2.p(this.autoCompleteTextView)) {
            // Event types 32768 and 8 cause a toggle only when the open flag is set but the popup
            // is not actually showing, which brings the flag back in step with the popup.
            if ((accessibilityEvent.getEventType() != 32768 && accessibilityEvent.getEventType() != 8) || !this.dropdownOpen || this.autoCompleteTextView.isPopupShowing()) {
                shouldToggle = false;
            } else {
                shouldToggle = true;
            }
            // Type 1 always causes a toggle; after any toggle, skipNextToggle and lastEventTime
            // make a toggleDropdown call within the next 300 ms a no-op.
            if (accessibilityEvent.getEventType() == 1 || shouldToggle) {
                toggleDropdown();
                this.skipNextToggle = true;
                this.lastEventTime = System.currentTimeMillis();
            }
        }
    }

    @Override // app.input.SortDialog
    public final void setUpAnimators() {
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeIn.setInterpolator(this.interpolator);
        fadeIn.setDuration(this.showDuration);
        fadeIn.addUpdateListener(new FadeUpdateListener(this, 1));
        this.showAnimator = fadeIn;
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOut.setInterpolator(this.interpolator);
        fadeOut.setDuration(this.hideDuration);
        fadeOut.addUpdateListener(new FadeUpdateListener(this, 1));
        this.hideAnimator = fadeOut;
        // Only the fade-out animator gets the state listener.
        fadeOut.addListener(new AnimatorStateListener(this, 5));
        // Fetched here, so every method that reads accessibilityManager depends on setUpAnimators
        // having run.
        this.accessibilityManager = (AccessibilityManager) this.context.getSystemService("accessibility");
    }

    @Override // app.input.SortDialog
    public final void clearListeners() {
        AutoCompleteTextView autoCompleteTextView = this.autoCompleteTextView;
        // Does nothing if setEditText has not yet bound a field.
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setOnTouchListener(null);
            this.autoCompleteTextView.setOnDismissListener(null);
        }
    }

    public final void setDropdownOpen(boolean open) {
        // A call with the current state returns early, so the animators are not restarted; on a
        // change the fade-in is cancelled and the fade-out is started.
        if (this.dropdownOpen != open) {
            this.dropdownOpen = open;
            this.showAnimator.cancel();
            this.hideAnimator.start();
        }
    }

    public final void toggleDropdown() {
        // Before setEditText binds a field there is nothing to open.
        if (this.autoCompleteTextView == null) {
            return;
        }
        // Example: an accessibility event at t=1000 ms and this call at t=1200 give 200, inside
        // the window, so the pending skip is consumed without a toggle; at t=1400 the result is
        // 400, the flag is cleared and the menu toggles.
        long currentTimeMillis = System.currentTimeMillis() - this.lastEventTime;
        if (!(currentTimeMillis >= 0 && currentTimeMillis <= 300)) {
            this.skipNextToggle = false;
        }
        if (!this.skipNextToggle) {
            setDropdownOpen(!this.dropdownOpen);
            if (this.dropdownOpen) {
                this.autoCompleteTextView.requestFocus();
                this.autoCompleteTextView.showDropDown();
            } else {
                this.autoCompleteTextView.dismissDropDown();
            }
        } else {
            this.skipNextToggle = false;
        }
    }
}

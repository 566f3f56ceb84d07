/*
 * Runs a screen that logs its lifecycle steps and, on each start, asks for the media permissions
 * that fit the device's Android version, passing the answer back through onPermissionResult. When
 * recreated from saved state, onCreate pops the parent manager's back stack; onStart needs the
 * view that onCreateView inflated and throws without it.
 */
package app.explorer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.v_2;

import app.player2.BaseFragment;
import app.widget.CallbackLambda;
import checks.Check;

public final class BrowserFragment extends BaseFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v_2.v(System.identityHashCode(this), "onCreate():", "text");
        // A non-null bundle means the fragment is being restored; what is popped is the parent's
        // topmost back-stack entry, and the FragmentManager carries the pop out asynchronously.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.popBackStack();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        v_2.v(System.identityHashCode(this), "onCreateView():", "text");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return layoutInflater.inflate(2131427425, viewGroup, false);
    }

    @Override
    public final void onStart() {
        boolean visible = true;
        super.onStart();
        int hash = System.identityHashCode(this);
        LifecycleOwner lifecycleOwner = getView() != null ? getViewLifecycleOwner() : null;
        if (lifecycleOwner != null) {
            String str = "onStart():" + hash + " : " + lifecycleOwner.getLifecycle().getCurrentState();
            Check.checkNotNull(str, "text");
            // Below API 33 one storage permission covers media; from 33 on, audio and video are
            // asked for separately, along with the notification permission that level introduced.
            String[] strArr = Build.VERSION.SDK_INT < 33 ? new String[]{"android.permission.READ_EXTERNAL_STORAGE"} : new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS"};
            View view;
            // visible becomes false when the fragment is not added, is hidden, has no view, is not
            // in a window, or is not View.VISIBLE (0); it only feeds the log line below.
            if (!isAdded() || isHidden() || (view = getView()) == null || view.getWindowToken() == null || view.getVisibility() != 0) {
                visible = false;
            }
            Check.checkNotNull("パーミッション問い合わせ前:isVisible=" + visible, "text");
            requestPermissions(strArr, new CallbackLambda(this, 1));
            return;
        }
        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner for " + this + " when getView() is null i.e., before onCreateView() or after onDestroyView()");
    }

    @Override
    public final void onStop() {
        super.onStop();
        v_2.v(System.identityHashCode(this), "onStop():", "text");
    }

    @Override
    public final void onResume() {
        super.onResume();
        v_2.v(System.identityHashCode(this), "onResume():", "text");
    }

    @Override
    public final void onPause() {
        super.onPause();
        v_2.v(System.identityHashCode(this), "onPause():", "text");
    }

    /**
     * The answer to the permission request of onStart (CallbackLambda kind 1): handed back, with
     * the intent's extras, to the screen that opened this one.
     */
    public final void onPermissionResult(boolean granted, Intent intent) {
        setFragmentResult(granted, intent);
    }
}

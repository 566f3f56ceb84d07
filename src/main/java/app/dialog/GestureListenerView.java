package app.dialog;

/**
 * A layout that hands its touches to a gesture engine: BaseFragment sets the command callback and
 * the hit check on it.
 */
public interface GestureListenerView {

	void setCallback(GestureCallback cb);

	void setHitCheckCallback(TouchModeResolver callback);
}

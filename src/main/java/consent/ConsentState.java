package consent;

/**
 * The state one consent request carries through its listeners: the callback told the result
 * (a functions.ConsentResultCallback), a WeakReference to the activity, and the consent
 * information object.
 */
public final class ConsentState {
    public Object callback;
    public Object activityRef;
    public Object consentInformation;
}

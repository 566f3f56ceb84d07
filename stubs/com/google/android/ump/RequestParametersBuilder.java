// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.ump;

/** Builds RequestParameters (the SDK's ConsentRequestParameters.Builder). */
public final class RequestParametersBuilder {
    public boolean underAgeOfConsent;
    public DebugSettings debugSettings;

    public RequestParametersBuilder(int marker) {
    }
}

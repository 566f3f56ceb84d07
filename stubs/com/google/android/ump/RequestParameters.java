// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.ump;

/** The parameters of a consent information update (the SDK's ConsentRequestParameters). */
public final class RequestParameters {
    public final boolean underAgeOfConsent;
    public final DebugSettings debugSettings;

    public RequestParameters(RequestParametersBuilder builder) {
        this.underAgeOfConsent = builder.underAgeOfConsent;
        this.debugSettings = builder.debugSettings;
    }
}

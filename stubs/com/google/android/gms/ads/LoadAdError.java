// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public final class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

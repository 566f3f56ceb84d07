// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.ump;

/** Debug settings of a consent request (the SDK's ConsentDebugSettings). */
public final class DebugSettings {
    public final int debugGeography;

    public DebugSettings(int debugGeography) {
        this.debugGeography = debugGeography;
    }
}

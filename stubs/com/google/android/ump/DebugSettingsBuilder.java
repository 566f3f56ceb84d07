// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.ump;

import android.content.Context;

/** Builds DebugSettings (the SDK's ConsentDebugSettings.Builder). */
public final class DebugSettingsBuilder {
    public int debugGeography;

    public DebugSettingsBuilder(Context context) {
    }

    public DebugSettings build() {
        return new DebugSettings(debugGeography);
    }
}

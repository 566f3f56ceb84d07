// Stand-in for protobuf-lite (not on the class path), shaded under this name in Google Play services;
// the shrunk wire decoding in app.widget.util.AppHelper uses it (dead code). The parse error.
package com.google.android.gms.internal.auth;

import java.io.IOException;

public class Q_2 extends IOException {
    public Q_2(String message) {
        super(message);
    }

    public static Q_2 b() {
        return new Q_2("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static Q_2 c() {
        return new Q_2("Failed to parse the message.");
    }

    public static Q_2 d() {
        return new Q_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}

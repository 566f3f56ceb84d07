// Stand-in for protobuf-lite (not on the class path), shaded under this name in Google Play services;
// the shrunk wire decoding in app.widget.util.AppHelper uses it (dead code). A byte string.
package com.google.android.gms.internal.auth;

import java.util.Arrays;

public class H {
    public static final H t = new H(new byte[0]);
    public final byte[] bytes;

    public H(byte[] bytes) {
        this.bytes = bytes;
    }

    public static H i(byte[] bytes, int offset, int length) {
        return new H(Arrays.copyOfRange(bytes, offset, offset + length));
    }
}

// Stand-in for protobuf-lite (not on the class path), shaded under this name in Google Play services;
// the shrunk wire decoding in app.widget.util.AppHelper uses it (dead code). The unknown fields of a message.
package com.google.android.gms.internal.auth;

import java.util.ArrayList;

public final class o0_2 {
    public final ArrayList<Integer> tags = new ArrayList<>();
    public final ArrayList<Object> values = new ArrayList<>();

    public static o0_2 a() {
        return new o0_2();
    }

    public void b(int tag, Object value) {
        tags.add(tag);
        values.add(value);
    }
}

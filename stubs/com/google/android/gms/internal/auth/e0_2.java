// Stand-in for protobuf-lite (not on the class path), shaded under this name in Google Play services;
// the shrunk wire decoding in app.widget.util.AppHelper uses it (dead code). The message schema that parses groups.
package com.google.android.gms.internal.auth;

import decode.DecodeState;

public abstract class e0_2 implements l0_2 {
    public abstract int n(Object message, byte[] bytes, int position, int limit, int endTag, DecodeState state);
}

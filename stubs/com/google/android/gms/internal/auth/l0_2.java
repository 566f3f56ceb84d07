// Stand-in for protobuf-lite (not on the class path), shaded under this name in Google Play services;
// the shrunk wire decoding in app.widget.util.AppHelper uses it (dead code). A message schema.
package com.google.android.gms.internal.auth;

import decode.DecodeState;

public interface l0_2 {
    M_2 h();

    void b(Object message);

    void a(Object message, byte[] bytes, int position, int limit, DecodeState state) throws Q_2;
}

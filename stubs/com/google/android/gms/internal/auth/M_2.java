// Stand-in for protobuf-lite (not on the class path), shaded under this name in Google Play services;
// the shrunk wire decoding in app.widget.util.AppHelper uses it (dead code). A message.
package com.google.android.gms.internal.auth;

public class M_2 {
}

// Stand-in for the decoder registers of protobuf-lite (not on the class path), as the shrunk wire
// decoding in app.widget.util.AppHelper uses them (dead code).
package decode;

public final class DecodeState {
    public int intValue;
    public long longValue;
    public Object objectValue;
}

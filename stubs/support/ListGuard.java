// Stand-in for the mutability check of protobuf-lite lists (not on the class path), as the shrunk
// wire decoding in app.widget.util.AppHelper calls it (dead code).
package support;

public final class ListGuard {
    private ListGuard() {
    }

    public static void check(Object list) {
    }
}

// Stand-in for androidx.core's WindowInsetsCompat as the insets listener merged into
// app.handlers.ComponentDelegate reads it (its implementation object is private in the served
// class). Only the members that listener calls.
package app.insets;

public class WindowInsetsData {
    /** The platform-level implementation. */
    public static class Impl {
        public boolean isConsumed() {
            return false;
        }
    }

    public final Impl impl = new Impl();

    public int getTopInset() {
        return 0;
    }
}

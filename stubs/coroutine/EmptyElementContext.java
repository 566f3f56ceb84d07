// Stand-in for the Kotlin EmptyCoroutineContext under the name the shrunk context helpers in
// app.widget.util.AppHelper use (dead code).
package coroutine;

public final class EmptyElementContext implements ElementContext {
    public static final EmptyElementContext INSTANCE = new EmptyElementContext();

    private EmptyElementContext() {
    }
}

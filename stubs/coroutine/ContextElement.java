// Stand-in for the Kotlin CoroutineContext.Element type under the name the shrunk context helpers
// in app.widget.util.AppHelper use (dead code).
package coroutine;

public interface ContextElement extends ElementContext {
    ContextKey getKey();
}

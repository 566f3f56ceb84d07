// Stand-in for the Kotlin CoroutineContext type under the name the shrunk context helpers in
// app.widget.util.AppHelper use (dead code).
package coroutine;

public interface ElementContext {
}

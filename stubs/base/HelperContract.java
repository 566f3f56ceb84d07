// Stand-in for the library supertype that the shrinker gave app.widget.util.AppHelper along with
// the merged library code (no member of it is called).
package base;

public interface HelperContract {
}

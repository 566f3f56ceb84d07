// Stand-in for the parameter set of a Bouncy Castle post-quantum key (dead code merged into
// app.widget.util.AppHelper): only the members read there.
package twopartkeys;

public class TwoPartParameters {
}

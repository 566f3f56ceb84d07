// Stand-in for the connection-failure listener of the served Google Play services base, under the
// name the shrunk client builder in app.widget.util.AppHelper uses (dead code).
package api;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public interface ClientFailureHandler extends OnConnectionFailedListener {
}

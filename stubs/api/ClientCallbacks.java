// Stand-in for the connection callbacks of the served Google Play services base, under the name
// the shrunk client builder in app.widget.util.AppHelper uses (dead code).
package api;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

public interface ClientCallbacks extends ConnectionCallbacks {
}

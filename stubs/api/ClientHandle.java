// Stand-in for Api.Client of the served Google Play services base, under the name the shrunk
// client builder in app.widget.util.AppHelper uses (dead code).
package api;

import com.google.android.gms.common.api.Api;

public interface ClientHandle extends Api.Client {
}

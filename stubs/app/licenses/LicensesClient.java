// Stand-in for the open-source-licence client (play-services-oss-licenses), which is not served here.
package app.licenses;

import android.content.Context;

import app.client.ClientSettings;
import app.service.ServiceApi;

public final class LicensesClient {

    public static final ServiceApi API = new ServiceApi();

    public final Context context;

    public LicensesClient(Context context, ServiceApi api, Object options, ClientSettings settings) {
        this.context = context;
    }
}

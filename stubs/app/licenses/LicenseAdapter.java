// Stand-in for the licence list adapter of the open-source-licence screen
// (play-services-oss-licenses), which is not served here.
package app.licenses;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class LicenseAdapter extends ArrayAdapter<Object> {
    public LicenseAdapter(Context context, Object host) {
        super(context, android.R.layout.simple_list_item_1);
    }
}

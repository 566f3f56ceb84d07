// Stand-in for the licence list adapter of the open-source-licence screen
// (play-services-oss-licenses), which is not served here.
package app.licenses;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Lists the library names of res/raw/third_party_license_metadata (lines "offset:length name"). */
public final class LicenseAdapter extends ArrayAdapter<Object> {
    public LicenseAdapter(Context context, Object host) {
        super(context, android.R.layout.simple_list_item_1);
        int raw = context.getResources().getIdentifier("third_party_license_metadata", "raw", context.getPackageName());
        if (raw == 0) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(raw), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int space = line.indexOf(' ');
                if (space > 0) {
                    add(line.substring(space + 1));
                }
            }
        } catch (IOException ignored) {
        }
    }
}

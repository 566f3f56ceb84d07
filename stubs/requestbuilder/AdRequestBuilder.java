// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package requestbuilder;

import android.os.Bundle;

public class AdRequestBuilder {
    public AdRequestBuilder(int kind) {
    }

    public void saveAdBundle(Bundle extras) {
    }
}

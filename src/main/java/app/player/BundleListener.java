/*
 * Callback interface delivering a Bundle to a single listener method.
 */
package app.player;

import android.os.Bundle;

public interface BundleListener {
    public abstract void onBundle(Bundle b);
}

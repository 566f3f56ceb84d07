/*
 * Callback that receives a retrieved font as an op value.
 */
package app.font;

import com.google.android.gms.internal.ads.op;

public interface FontCallback {
    void onFontRetrieved(op font);
}

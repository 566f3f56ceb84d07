// Stand-in for the Mobile Ads SDK's request logging, not served here: only the members the app
// calls.
package app.jsonlog;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonWritable {
    void writeRequestBody(JsonWriter writer) throws IOException;
}

/*
 * Declares the two directions of a JSON conversion: read builds an object from a Gson JsonReader
 * stream, and write emits a given object to a JsonWriter. Both use plain Object rather than a type
 * parameter.
 */
package json;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class TypeAdapter {
    public abstract Object read(JsonReader jsonReader) throws JsonParseException, MalformedURLException, UnknownHostException;

    public abstract void write(JsonWriter jsonWriter2, Object obj) throws IOException;
}

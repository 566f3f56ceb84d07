/*
 * Creates a TypeAdapter for the type a TypeToken names, given the Gson instance in use.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    TypeAdapter create(Gson jsonCodec, TypeToken typeToken);
}

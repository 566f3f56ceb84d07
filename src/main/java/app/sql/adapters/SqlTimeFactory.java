/*
 * Gson factory that returns a fresh SqlTimeAdapter only for the exact raw type java.sql.Time, and
 * null, meaning no match, for any other type.
 */
package app.sql.adapters;

import java.sql.Time;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class SqlTimeFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        return typeToken.getRawType() == Time.class ? new SqlTimeAdapter(0) : null;
    }
}

/*
 * Gson factory that returns a fresh SqlDateAdapter only when the raw type is exactly
 * java.sql.Date, and null, meaning no match, for every other type.
 */
package app.sql.adapters;

import java.sql.Date;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class SqlDateFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        return typeToken.getRawType() == Date.class ? new SqlDateAdapter(0) : null;
    }
}

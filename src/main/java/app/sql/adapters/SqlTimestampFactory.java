/*
 * Gson factory that answers only for java.sql.Timestamp, wrapping whatever adapter this Gson
 * instance has for java.util.Date, so timestamps are read and written in the same format as plain
 * dates; any other type gets null.
 */
package app.sql.adapters;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class SqlTimestampFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        if (typeToken.getRawType() != Timestamp.class) {
            return null;
        }
        return new SqlTimestampAdapter(gson.getAdapter(TypeToken.get(Date.class)));
    }
}

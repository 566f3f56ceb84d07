package app.sql.adapters;

import java.sql.Timestamp;
import java.util.Date;

import B3.a_2;
import json.m_2;
import json.y_2;
import json.z_2;

/**
 * Only Timestamp itself is handled. Reading and writing are delegated to whatever adapter d()
 * supplies for java.util.Date.
 */
public final class SqlTimestampFactory implements z_2 {
    @Override
    public final y_2 a(m_2 gson, a_2 typeToken) {
        if (typeToken.a != Timestamp.class) {
            return null;
        }
        return new SqlTimestampAdapter(gson.d(new a_2<>(Date.class)));
    }
}

package app.sql.adapters;

import java.sql.Time;

import B3.a_2;
import json.m_2;
import json.y_2;
import json.z_2;

/**
 * Matches exactly java.sql.Time; subclasses and every other type get null.
 */
public final class SqlTimeFactory implements z_2 {
    @Override
    public final y_2 a(m_2 gson, a_2 typeToken) {
        return typeToken.a == Time.class ? new SqlTimeAdapter(0) : null;
    }
}

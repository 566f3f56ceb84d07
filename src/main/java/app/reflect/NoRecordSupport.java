/*
 * Record support for runtimes without Java records: isRecord reports false for every class, and
 * the three lookups for accessor, constructor and component names all throw
 * UnsupportedOperationException.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.support.AdsInitializer;

public final class NoRecordSupport extends AdsInitializer {
    public NoRecordSupport() {
    }

    @Override
    public final boolean isRecord(Class cls) {
        return false;
    }

    @Override
    public final Method getRecordAccessor(Class cls, Field field) {
        throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
    }

    @Override
    public final Constructor getRecordConstructor(Class cls) {
        throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
    }

    @Override
    public final String[] getRecordComponentNames(Class cls) {
        throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
    }
}

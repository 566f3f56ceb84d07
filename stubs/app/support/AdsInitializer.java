// Stand-in for Gson's ReflectionHelper.RecordHelper (private in the served gson), which
// app.reflect.NoRecordSupport extends.
package app.support;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class AdsInitializer {
    public abstract boolean isRecord(Class cls);

    public abstract Method getRecordAccessor(Class cls, Field field);

    public abstract Constructor getRecordConstructor(Class cls);

    public abstract String[] getRecordComponentNames(Class cls);
}

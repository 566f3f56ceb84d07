package functions;

import kotlin.jvm.functions.Function1;

/**
 * Told the consent status once the consent flow ends: the status (ConsentInformation's codes) or
 * null after a failure. Implemented as a Kotlin function of the status.
 */
public interface ConsentResultCallback extends Function1<Object, Object> {
    default void onResult(Integer status) {
        invoke(status);
    }
}

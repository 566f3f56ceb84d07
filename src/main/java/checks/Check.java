/*
 * Routes null checks and null-safe equality from Java code to kotlin.jvm.internal.Intrinsics, so a
 * failed check raises the same exception a Kotlin caller would get. Several aliases share each
 * target: seven go to checkNotNullParameter, eight to checkNotNullExpressionValue, three to
 * checkNotNull, five to throwUninitializedPropertyAccessException and two to areEqual. The class
 * keeps no state, so calls may come in any order and from any thread.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks that the Kotlin compiler writes into the app's code, one class under the names
 * its callers use, each handed on to kotlin.jvm.internal.Intrinsics.
 */
public final class Check {
    /**
     * Only static members are used, so no instance is ever made.
     */
    private Check() {
    }

    // A parameter that must not be null.
    public static void checkNotNullParameter(Object value, String name) {
        // A null value throws with name in the message; any non-null value returns with no effect.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void notNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void notNullParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * The same parameter check under a one-letter name: e(null, "path") throws, and e(obj, "path")
     * returns for any non-null obj.
     */
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    // A value returned by a platform call that must not be null.
    public static void checkNotNullExpressionValue(Object value, String expression) {
        // The message carries expression, the source text of the call whose result came back null.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void notNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * With no name, the exception carries no hint of what was null; the two-argument form below
     * puts message in it.
     */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    // A lateinit property read before it was set: always throws.
    public static void throwUninitialized(String name) {
        // Declared void, but it never returns normally, and Java cannot see that, so a caller
        // still needs its own return or throw after it.
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void uninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void require(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void g(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    /**
     * Null-safe equality: both null gives true, exactly one null gives false, and otherwise
     * first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}

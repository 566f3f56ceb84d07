package text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The string helpers the app's code calls under this name, each handed on to kotlin.text.StringsKt
 * (the Kotlin compiler's outlined calls, default arguments filled in).
 */
public final class StringExtensions {
    private StringExtensions() {
    }

    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    public static boolean hasPrefix(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    public static boolean endsWith(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    public static boolean textEquals(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    public static boolean pathMatches(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** Last index of needle in text (argument order as the callers pass it), -1 when absent. */
    public static int lastIndexOf(String needle, String text, int mask) {
        return StringsKt.lastIndexOf(text, needle, text.length() - 1, false);
    }

    public static int indexOf(String text, String needle, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, needle, startIndex, ignoreCase);
    }

    public static List<String> split(String text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List<String> splitBy(String text, String delimiter) {
        return StringsKt.split(text, new String[]{delimiter}, false, 0);
    }

    public static String trimChar(String text, char c) {
        return StringsKt.trim(text, new char[]{c});
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}

package androidx.lifecycle;

/**
 * String helpers that the shrinker outlined from the app's own code under this name: string
 * concatenation (h, i), a StringBuilder started with five parts (k), and a debug log whose body was
 * stripped from the release build (v).
 */
public final class v_2 {

    private v_2() {
    }

    public static String h(String first, String second) {
        return first + second;
    }

    public static String i(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder k(String first, Object second, String third, Object fourth, String fifth) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }

    /** The release build's debug log: it writes nothing. */
    public static void v(int value, String text, String tag) {
    }
}

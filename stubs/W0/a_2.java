// Stand-in for an obfuscated piece of the Mobile Ads SDK that MainActivity.onResume calls (no ads here).
package W0;

public final class a_2 {
    public static void a() {
    }
}

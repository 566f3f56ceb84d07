// The Kotlin standard library's arrayListOf under the name the history restore in
// app.widget.util.AppHelper calls: delegates to it.
package collect;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ListFactory {
    private ListFactory() {
    }

    public static <T> ArrayList<T> arrayListOf(T[] elements) {
        return CollectionsKt.arrayListOf(elements);
    }
}

// Stand-in for androidx.core's input-content internals (InputContentInfoCompat keeps its
// implementation private, ContentInfoCompat its builder implementations), as the shrinker merged
// the commit-content listener into app.input.TaskRunner. Only the members it and the dropdown
// end icon in app.input use.
package app.view;

import android.view.View;

public final class ViewSupport {
    /** androidx.core's ViewCompat map of view property animators (private there). */
    public static final java.util.WeakHashMap viewMap = new java.util.WeakHashMap();

    private ViewSupport() {
    }

    /** Hands the content to the view; returns the part left unconsumed. */
    public static Object performReceiveContent(View view, Object content) {
        return content;
    }
}

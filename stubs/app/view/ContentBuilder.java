// Stand-in for androidx.core's input-content internals (InputContentInfoCompat keeps its
// implementation private, ContentInfoCompat its builder implementations), as the shrinker merged
// the commit-content listener into app.input.TaskRunner. Only the members it uses.
package app.view;

import android.net.Uri;
import android.os.Bundle;

/** Builds the content handed to the view. */
public interface ContentBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    Object build();
}

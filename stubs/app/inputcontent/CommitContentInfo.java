// Stand-in for androidx.core's input-content internals (InputContentInfoCompat keeps its
// implementation private, ContentInfoCompat its builder implementations), as the shrinker merged
// the commit-content listener into app.input.TaskRunner. Only the members it uses.
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/** The implementation of a committed content. */
public interface CommitContentInfo {
    void requestPermission();

    Object unwrap();

    ClipDescription getDescription();

    Uri getContentUri();

    Uri getLinkUri();
}

// Stand-in for androidx.core's input-content internals (InputContentInfoCompat keeps its
// implementation private, ContentInfoCompat its builder implementations), as the shrinker merged
// the commit-content listener into app.input.TaskRunner. Only the members it uses.
package app.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** The content builder before API 31. */
public class LegacyContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;

    @Override
    public void setLinkUri(Uri uri) {
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public Object build() {
        return clip;
    }
}

// Stand-in for androidx.core's input-content internals (InputContentInfoCompat keeps its
// implementation private, ContentInfoCompat its builder implementations), as the shrinker merged
// the commit-content listener into app.input.TaskRunner. Only the members it uses.
package app.content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import app.view.ContentBuilder;

/** The committed content (its implementation object), and the platform content builder. */
public class TrackMetadata implements ContentBuilder {
    public Object contentInfo;
    public ClipData clip;
    public int source;

    public TrackMetadata(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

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

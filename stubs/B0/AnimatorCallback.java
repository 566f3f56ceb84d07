// Stand-in for the Mobile Ads SDK (not served here): the close button's fade-in listener.
package B0;

import android.animation.AnimatorListenerAdapter;

public class AnimatorCallback extends AnimatorListenerAdapter {
    public final Object owner;
    public final int kind;

    public AnimatorCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}

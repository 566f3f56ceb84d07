/*
 * Animates a view's layout height linearly from startHeight by heightDelta. When built with a
 * TaskRunner, it also passes each new height to that runner's owner, a PlayerFragment, through
 * updateAlpha.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.chapter.PlayerFragment;

import app.input.TaskRunner;

public final class HeightAnimation extends Animation {
    public final int heightDelta;
    public final TaskRunner owner;
    public final int startHeight;
    public final View view;

    /**
     * The second argument is the height change and the third the starting height; with no runner,
     * no alpha updates happen.
     */
    public HeightAnimation(View view, int i, int i2) {
        this.view = view;
        this.heightDelta = i;
        this.startHeight = i2;
        this.owner = null;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        // Example: startHeight 100, heightDelta 200 and progress 0.5 give 200; a negative delta
        // shrinks the view, and the cast truncates toward zero.
        int i = (int) ((f * this.heightDelta) + this.startHeight);
        this.view.getLayoutParams().height = i;
        TaskRunner taskRunner = this.owner;
        if (taskRunner != null) {
            PlayerFragment playerFragment = (PlayerFragment) taskRunner.owner;
            playerFragment.updateAlpha(i);
        }
        // Changing the LayoutParams alone does not relayout; requestLayout makes the new height
        // take effect each frame.
        this.view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        // Reports that the animation resizes the view, as its height changes every frame.
        return true;
    }

    public HeightAnimation(View view, int i, int i2, TaskRunner taskRunner) {
        this.view = view;
        this.heightDelta = i;
        this.startHeight = i2;
        this.owner = taskRunner;
    }
}

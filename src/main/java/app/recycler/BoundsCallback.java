package app.recycler;

import android.view.View;

/**
 * The layout bounds a bounds check compares: the parent's and each child's start and end along
 * the scroll axis.
 */
public interface BoundsCallback {

    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}

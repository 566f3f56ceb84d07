/*
 * Receives reports of detected gestures, long presses, scroll movement and cleared gesture lists.
 */
package app.dialog;

import java.util.List;

public interface GestureCallback {
    void onGestureDetected(List<? extends GestureType> param1);


    void onLongPress(float x, float y);


    void onScrollMoved(float delta, float distance);


    void onGesturesCleared(List<? extends GestureType> gestures);
}

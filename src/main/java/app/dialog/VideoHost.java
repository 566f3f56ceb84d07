package app.dialog;

/**
 * The video screen's handler of confirmed single taps on its gesture layout (VideoGestureHandler):
 * GestureListener toggles the video controls through it.
 */
public interface VideoHost {
}

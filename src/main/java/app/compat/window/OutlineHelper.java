/*
 * Static pass-through that gives an Outline the shape of a Path.
 */
package app.compat.window;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineHelper {
    public static void setOutlinePath(Outline o, Path path) {
        o.setPath(path);
    }
}

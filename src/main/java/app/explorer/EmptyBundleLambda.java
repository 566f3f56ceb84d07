/*
 * A shared one-argument function object whose invoke casts its argument to Bundle and returns
 * Unit. INSTANCE lets callers reuse one object.
 */
package app.explorer;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Callback that ignores the bundle it receives
public final class EmptyBundleLambda extends Lambda<Unit> implements Function1<Object, Unit> {

    public static final EmptyBundleLambda INSTANCE = new EmptyBundleLambda(1);

    @Override
    public final Unit invoke(Object obj) {
        // A non-null argument that is not a Bundle fails this cast with ClassCastException.
        Bundle bundle = (Bundle) obj;
        return Unit.INSTANCE;
    }

    public EmptyBundleLambda(int arity) {
        super(arity);
    }
}

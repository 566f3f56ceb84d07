package app.explorer;

import android.os.Bundle;

import app.function.ConsentResultCallback;
import app.lang.VoidResult;
import app.runtime.LambdaBase;

// Callback that ignores the bundle it receives
public final class EmptyBundleLambda extends LambdaBase implements ConsentResultCallback {

    /**
     * Shared stateless instance. Arity 1 matches the single bundle argument that invoke accepts
     * and discards.
     */
    public static final EmptyBundleLambda INSTANCE = new EmptyBundleLambda(1);

    @Override
    public final Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        return VoidResult.INSTANCE;
    }

    public EmptyBundleLambda(int arity) {
        super(arity);
    }
}

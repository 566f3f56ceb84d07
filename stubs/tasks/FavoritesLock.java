// Stand-in for the listener entries of a Google Play services task (internal classes), as the
// shrunk task waiting in app.widget.util.AppHelper creates them (dead code): a listener and the
// executor it runs on.
package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.playlist.AuthException;

public final class FavoritesLock {
    public final Object executor;
    public final Object listener;

    public FavoritesLock(AuthException executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public FavoritesLock(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public FavoritesLock(AuthException executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}

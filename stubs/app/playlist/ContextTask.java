// Stand-in for the delayed-write task of the served profile installer, as the shrinker merged it
// into app.tasks.DispatchRunnable kind 3: it hands the context to the real ProfileInstaller.
package app.playlist;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public class ContextTask implements Runnable {
    public final Context context;

    public ContextTask(Context context, int kind) {
        this.context = context;
    }

    @Override
    public void run() {
        ProfileInstaller.writeProfile(context);
    }
}

// The success listener of the served Google Play services tasks, under the name the shrunk task
// waiting in app.widget.util.AppHelper uses (dead code).
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

public interface TaskListener extends OnSuccessListener<Object> {
}

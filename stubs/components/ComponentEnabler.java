// Stand-in for a WorkManager internal that the shrinker merged into app.dispatch.MultiTask; the served
// work-runtime keeps its own copy package-private. Only the members that branch calls.
package components;

import android.content.Context;

import androidx.work.impl.utils.PackageManagerHelper;

public class ComponentEnabler {
    public static void setComponentEnabled(Context context, Class<?> klass, boolean enabled) {
        PackageManagerHelper.setComponentEnabled(context, klass, enabled);
    }
}

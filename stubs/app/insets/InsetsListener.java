// Stand-in for androidx.core's OnApplyWindowInsetsListener over the insets stand-in
// app.insets.WindowInsetsData, as implemented by the CoordinatorLayout listener merged into
// app.handlers.ComponentDelegate.
package app.insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets);
}

/*
 * Handles checkbox changes for a DetailFragment in one of two roles, picked by kind. Kind 0 shows
 * or hides the image panel, reloads the image and persists the choice as "detail_image". Any other
 * kind adds or removes the fragment's current index in checkedIndices.
 */
package app.chapter;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.databinding.ChapterListBinding;
import app.dialog.SettingsManager;
import app.overlay.AppHelper;
import app.player2.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * The value 0 selects the image toggle, and any other value selects the index toggle.
     */
    public final int kind;
    public final DetailFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DetailFragment playerService = this.owner;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                ChapterListBinding binding = playerService.binding;
                if (binding != null) {
                    LinearLayout linearLayout = (LinearLayout) binding.imageLayout;
                    // 0 is View.VISIBLE and 8 is View.GONE, so unchecking removes the panel from
                    // the layout.
                    linearLayout.setVisibility(isChecked ? 0 : 8);
                    playerService.loadImage();
                    ArrayList<String[]> arrayList = AppState.cueList;
                    SettingsManager settings = AppHelper.getSaveData();
                    // The preference is set before save() is called on the settings object.
                    AppHelper.setPrefBoolean("detail_image", isChecked);
                    settings.save();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                // Removing before adding keeps the index listed at most once. Checking index 3
                // twice leaves a single 3, and unchecking leaves none.
                playerService.checkedIndices.remove(Integer.valueOf(playerService.index));
                if (isChecked) {
                    playerService.checkedIndices.add(Integer.valueOf(playerService.index));
                    return;
                }
                return;
        }
    }

    public CheckedChangeHandler(DetailFragment playerService, int i) {
        this.kind = i;
        this.owner = playerService;
    }
}

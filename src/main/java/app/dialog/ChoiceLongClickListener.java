package app.dialog;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import app.chapter.PlayerFragment;
import app.chapter.TimeDialog;
import app.explorer.ActivityResultHandler;

/**
 * Long press on a skip button of the player panel: opens the time dialog on that button's seconds.
 * Its result edits, adds (the dialog's add button) or removes (0 seconds) the entry in list and
 * saves the list under key.
 */
public final class ChoiceLongClickListener implements View.OnLongClickListener {
    public final PlayerFragment owner;
    public final String key;
    public final List list;
    public final int kind;

    public ChoiceLongClickListener(PlayerFragment owner, String key, List list, int kind) {
        this.owner = owner;
        this.key = key;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        Object tag = view.getTag();
        // The button's tag is its position in list.
        if (!(tag instanceof Integer) || (Integer) tag < 0 || (Integer) tag >= list.size()) {
            return false;
        }
        int index = (Integer) tag;
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("num", (Integer) list.get(index));
        args.putBoolean("create", true);
        TimeDialog dialog = new TimeDialog();
        dialog.setArguments(args);
        owner.bindDataWithCallbackAny(dialog, "skip edit", new ActivityResultHandler(owner, list, key, 6));
        return true;
    }
}

/*
 * Shows an alert dialog with one editable comment field and a title, prefilled from the "comment"
 * argument. The inflated views are kept in a PlaylistController used as a holder: delegate holds
 * the root layout and state holds the EditText. The negative and positive buttons get
 * ResultButtonListener kinds 0 and 1. sendResult sends back the original arguments plus the edited
 * text under "comment". sendResult reads binding, so onCreateDialog must run first.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ResultDialogFragment;
import app.playlist.PlaylistController;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CommentDialog extends ResultDialogFragment {
    /**
     * Unset until onCreateDialog finds both views; every later access throws if it is still null.
     */
    public PlaylistController binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog, null, false);
        // Holds the ID being looked up, so that the exception at the end names whichever view was
        // missing.
        int id = R.id.comment;
        EditText widget_comment = (EditText) AppUtils.findViewByIdRecursive(root, R.id.comment);
        if (widget_comment != null) {
            id = R.id.title;
            TextView widget_title = (TextView) AppUtils.findViewByIdRecursive(root, R.id.title);
            if (widget_title != null) {
                PlaylistController playlistController = new PlaylistController();
                playlistController.delegate = (LinearLayout) root;
                playlistController.state = widget_comment;
                binding = playlistController;
                widget_title.setText(getString(R.string.pmenu_comment));
                // With no arguments the field stays empty; with arguments but no "comment" key it
                // gets an empty string.
                if (getArguments() != null) {
                    PlaylistController constructControllerIfNeeded = binding;
                    if (constructControllerIfNeeded != null) {
                        ((EditText) constructControllerIfNeeded.state).setText(
                                getArguments().getString("comment", ""));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                PlaylistController constructControllerIfNeeded2 = binding;
                if (constructControllerIfNeeded2 != null) {
                    builder.setView((LinearLayout) constructControllerIfNeeded2.delegate);
                    builder.setNegativeButton(getString(R.string.ad_cancel), new ResultButtonListener(this, 0)).setPositiveButton(getString(R.string.ad_ok), new ResultButtonListener(this, 1));
                    AlertDialog create = builder.create();
                    Intrinsics.checkNotNullExpressionValue(create, "create(...)");
                    return create;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Reached when either lookup returns null; id is comment if the first lookup failed and
        // title if the second did.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Copies every incoming argument into the result intent so the caller gets its own keys back,
     * then sets "comment" to the current text. It passes i through unchanged to sendIntentResult.
     */
    public void sendResult(int i) {
        Intent intent = new Intent();
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        PlaylistController controller = binding;
        if (controller != null) {
            intent.putExtra("comment", ((EditText) controller.state).getText().toString());
            sendIntentResult(intent, i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}

/*
 * Shows a confirmation dialog whose text comes from the "message" argument. onCreate reads the
 * argument into message. onCreateDialog then inflates the layout, puts that text into its TextView
 * and adds two buttons. Each button is wired to a DialogButtonListener, which sends result code 0
 * for the negative button or -1 for the positive one through sendResultCode.
 */
package app.explorer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.DispatchHolder;
import app.dialog.ResultDialogFragment;
import checks.Check;
import androidx.viewbinding.ViewBindings;

public final class MessageDialog extends ResultDialogFragment {

    /**
     * Stays null when the fragment has no arguments or no "message" entry.
     */
    public String message;

    public DispatchHolder binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.message = arguments.getString("message");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getActivity()).inflate(2131427400, null, false);
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131231551);
        if (textView != null) {
            this.binding = new DispatchHolder((FrameLayout) inflate, textView);
            textView.setText(this.message);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            DispatchHolder dispatchHolder = this.binding;
            if (dispatchHolder != null) {
                builder.setView((FrameLayout) dispatchHolder.target);
                // The negative button gets action 0 and the positive action 1, so they send 0 and
                // -1.
                builder.setNegativeButton(getString(2131820708), new DialogButtonListener(this, 0)).setPositiveButton(getString(2131821106), new DialogButtonListener(this, 1));
                builder.setCancelable(false);
                AlertDialog create = builder.create();
                Check.checkNotNullValue(create, "create(...)");
                return create;
            }
            Check.throwUninitialized("binding");
            throw null;
        }
        // Reached only when the text view lookup returned null.
        String resourceName = inflate.getResources().getResourceName(2131231551);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class ResultDialogFragment extends androidx.fragment.app.q_2 {
    public static void sendResultCode(ResultDialogFragment dialog, int resultCode) {
        dialog.sendResult(resultCode, new Bundle());
    }

    /**
     * Does nothing when E() is false. FragmentResult is true only for result code -1, and a null Q
     * falls back to the key "dialog".
     */
    public final void sendResult(int resultCode, Bundle options) {
        if (!E()) {
            return;
        }
        options.putBoolean("FragmentResult", resultCode == -1);
        String key = Q;
        if (key == null) {
            key = "dialog";
        }
        androidx.fragment.app.C_2.f(this, key, options);
    }

    public final void sendIntentResult(Intent data, int resultCode) {
        if (!E()) {
            return;
        }
        Bundle extras;
        // A missing intent or missing extras become an empty bundle, so sendResult always has one
        // to write into.
        if (data == null || (extras = data.getExtras()) == null) {
            extras = new Bundle();
        }
        sendResult(resultCode, extras);
    }

    /**
     * Writes the flag into the caller's bundle itself.
     */
    public final void sendFlagResult(boolean success, Bundle extras) {
        if (!E()) {
            return;
        }
        extras.putBoolean("FragmentResult", success);
        String key = Q;
        if (key == null) {
            key = "dialog";
        }
        androidx.fragment.app.C_2.f(this, key, extras);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel reports code 0 with no extras, so FragmentResult is false.
        sendIntentResult(null, 0);
    }
}

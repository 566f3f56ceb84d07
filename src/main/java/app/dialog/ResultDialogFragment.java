/*
 * Base dialog fragment that reports its outcome as a fragment result to the parent
 * FragmentManager, keyed by the fragment's tag. Every path puts a "FragmentResult" boolean in a
 * Bundle. sendResult derives it from a result code, sendFlagResult takes it directly, and
 * sendIntentResult uses an Intent's extras as the Bundle. Cancelling sends code 0, so the flag is
 * false.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class ResultDialogFragment extends androidx.fragment.app.DialogFragment {
    public static void sendResultCode(ResultDialogFragment dialog, int resultCode) {
        // Sends a fresh Bundle that holds only the flag.
        dialog.sendResult(resultCode, new Bundle());
    }

    /**
     * Does nothing when not added. FragmentResult is true only for result code -1, and a null tag
     * falls back to the key "dialog".
     */
    public final void sendResult(int resultCode, Bundle options) {
        if (!isAdded()) {
            return;
        }
        // The passed Bundle is changed in place, so the caller's Bundle gains the flag.
        options.putBoolean("FragmentResult", resultCode == -1);
        String key = getTag();
        if (key == null) {
            key = "dialog";
        }
        getParentFragmentManager().setFragmentResult(key, options);
    }

    public final void sendIntentResult(Intent data, int resultCode) {
        if (!isAdded()) {
            return;
        }
        Bundle extras;
        // A missing Intent, or one without extras, gets an empty Bundle; onCancel relies on this
        // by passing null.
        if (data == null || (extras = data.getExtras()) == null) {
            extras = new Bundle();
        }
        sendResult(resultCode, extras);
    }

    public final void sendFlagResult(boolean success, Bundle extras) {
        if (!isAdded()) {
            return;
        }
        // Unlike sendResult, any boolean can be sent, not just one derived from code -1.
        extras.putBoolean("FragmentResult", success);
        String key = getTag();
        if (key == null) {
            key = "dialog";
        }
        getParentFragmentManager().setFragmentResult(key, extras);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        sendIntentResult(null, 0);
    }
}

/*
 * Routes a dialog button click to one of two result fragments, chosen by the action given at
 * construction. Action 0 treats the fragment as a RewardDialogFragment, which either returns its
 * arguments or is dismissed. Every other action treats it as a GainDialogFragment and sends a
 * false flag with an empty Bundle.
 */
package app.reward;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.dialog.ResultDialogFragment;

import app.player2.GainDialogFragment;

import checks.Check;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ResultDialogFragment fragment;

    public DialogClickListener(ResultDialogFragment resultDialogFragment, int i) {
        this.action = i;
        this.fragment = resultDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The index of the clicked button is ignored; only the action decides the outcome.
        switch (this.action) {
            case 0:
                // This cast throws ClassCastException if action 0 was paired with a fragment of
                // another type.
                RewardDialogFragment rewardDialogFragment = (RewardDialogFragment) this.fragment;
                Check.checkParameterNotNull(rewardDialogFragment, "this$0");
                // A granted reward returns the fragment's arguments with result -1. Otherwise the
                // dialog is dismissed and no result is sent.
                if (rewardDialogFragment.rewardGranted) {
                    Intent intent = new Intent();
                    Bundle bundle = rewardDialogFragment.getArguments();
                    // Null arguments still produce a result, sent as an Intent without extras.
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    rewardDialogFragment.sendIntentResult(intent, -1);
                    return;
                }
                rewardDialogFragment.dismiss();
                return;
            default:
                ResultDialogFragment gainDialogFragment = (GainDialogFragment) this.fragment;
                Check.checkParameterNotNull(gainDialogFragment, "this$0");
                gainDialogFragment.sendFlagResult(false, new Bundle());
                return;
        }
    }
}

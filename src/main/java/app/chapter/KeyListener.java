/*
 * Handles hardware keys for four numeric-entry dialogs, with mode choosing the owner's type: 0
 * TimerDialog, 1 ChapterEditDialog, 2 PlaybackSpeedDialog, and any other value TimeDialog. On key
 * release, digit keys append a digit and delete or back drops the last digit. Clear resets to
 * zero, enter sends a positive result and dismisses, and escape sends a negative one and
 * dismisses. Unmatched keys and key-down events return false so other handlers still see them. The
 * owner must match the mode, or the cast throws ClassCastException.
 */
package app.chapter;

import android.view.KeyEvent;
import android.view.View;

import app.dialog.ResultDialogFragment;

public final class KeyListener implements View.OnKeyListener {
    public final int mode;
    public final ResultDialogFragment owner;

    public KeyListener(ResultDialogFragment resultDialogFragment, int i) {
        this.mode = i;
        this.owner = resultDialogFragment;
    }

    // Key codes 7-16 are the digit keys, 144-153 the numpad digits
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0: {
                TimerDialog timerDialog = (TimerDialog) this.owner;
                // Action 1 is KeyEvent.ACTION_UP, so each key acts once, on release.
                if (keyEvent.getAction() == 1) {
                    if (i >= 7 && i <= 16) {
                        // Subtracting the first code of the range gives the digit, for example
                        // code 9 gives 2 and numpad code 146 gives 2.
                        timerDialog.appendDigit(i - 7);
                    } else if (i >= 144 && i <= 153) {
                        timerDialog.appendDigit(i - 144);
                    } else if (i == 67 || i == 4) {
                        timerDialog.replaceValue = false;
                        timerDialog.value /= 10;
                        timerDialog.updateDisplay();
                    } else if (i == 28) {
                        timerDialog.replaceValue = false;
                        timerDialog.value = 0;
                        timerDialog.updateDisplay();
                    } else if (i == 66 || i == 160) {
                        timerDialog.sendResult(-1);
                        timerDialog.dismiss();
                    } else if (i == 111) {
                        timerDialog.sendResult(0);
                        timerDialog.dismiss();
                    } else {
                        return false;
                    }
                    // Returning true marks the key as consumed.
                    return true;
                }
                return false;
            }
            case 1: {
                // Same key map as mode 0, but this dialog's sendResult takes a boolean and its
                // replace flag is startNewInput.
                ChapterEditDialog timeInputDialog = (ChapterEditDialog) this.owner;
                if (keyEvent.getAction() == 1) {
                    if (i >= 7 && i <= 16) {
                        timeInputDialog.appendDigit(i - 7);
                    } else if (i >= 144 && i <= 153) {
                        timeInputDialog.appendDigit(i - 144);
                    } else if (i == 67 || i == 4) {
                        timeInputDialog.startNewInput = false;
                        timeInputDialog.value /= 10;
                        timeInputDialog.updateDisplay();
                    } else if (i == 28) {
                        timeInputDialog.startNewInput = false;
                        timeInputDialog.value = 0;
                        timeInputDialog.updateDisplay();
                    } else if (i == 66 || i == 160) {
                        timeInputDialog.sendResult(true);
                        timeInputDialog.dismiss();
                    } else if (i == 111) {
                        timeInputDialog.sendResult(false);
                        timeInputDialog.dismiss();
                    } else {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                PlaybackSpeedDialog playbackSpeedDialog = (PlaybackSpeedDialog) this.owner;
                if (keyEvent.getAction() == 1) {
                    if (i >= 7 && i <= 16) {
                        playbackSpeedDialog.appendDigit(i - 7);
                    } else if (i >= 144 && i <= 153) {
                        playbackSpeedDialog.appendDigit(i - 144);
                    } else if (i == 67 || i == 4) {
                        playbackSpeedDialog.deleteDigit();
                    } else if (i == 28) {
                        playbackSpeedDialog.startNewInput = false;
                        // Clearing resets the text to "0" rather than a numeric zero.
                        playbackSpeedDialog.displayText = "0";
                        playbackSpeedDialog.updateDisplay();
                    } else if (i == 55 || i == 159) {
                        playbackSpeedDialog.appendDecimalPoint();
                    } else if (i == 66 || i == 160) {
                        playbackSpeedDialog.sendResult(true);
                        playbackSpeedDialog.dismiss();
                    } else if (i == 111) {
                        playbackSpeedDialog.sendResult(false);
                        playbackSpeedDialog.dismiss();
                    } else {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            default: {
                // Fallback mode: TimeDialog uses addDigit and resetPending, but otherwise follows
                // the same key map as modes 0 and 1.
                TimeDialog timeDialog = (TimeDialog) this.owner;
                if (keyEvent.getAction() == 1) {
                    if (i >= 7 && i <= 16) {
                        timeDialog.addDigit(i - 7);
                    } else if (i >= 144 && i <= 153) {
                        timeDialog.addDigit(i - 144);
                    } else if (i == 67 || i == 4) {
                        timeDialog.resetPending = false;
                        timeDialog.value /= 10;
                        timeDialog.updateDisplay();
                    } else if (i == 28) {
                        timeDialog.resetPending = false;
                        timeDialog.value = 0;
                        timeDialog.updateDisplay();
                    } else if (i == 66 || i == 160) {
                        timeDialog.sendResult(true);
                        timeDialog.dismiss();
                    } else if (i == 111) {
                        timeDialog.sendResult(false);
                        timeDialog.dismiss();
                    } else {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        }
    }
}

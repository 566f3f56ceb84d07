/*
 * Routes one keypad button of ChapterEditDialog to the dialog's editing calls, chosen by the
 * action id given at construction. The dialog owns value, startNewInput and the display; this
 * class changes them only through appendDigit, sendResult, updateDisplay and direct writes to
 * those two fields, and ids 10 and 13 edit value in place instead of appending.
 */
package app.chapter;

import android.view.View;

import checks.Check;

/**
 * Maps a fixed action id to one key of the chapter edit keypad. Ids 1–7 enter that digit, 11 and
 * 12 enter 8 and 9, and 14 enters two zeros. Any unlisted id enters 0. Ids 8 and 9 call
 * sendResult with false and true.
 */
public final class KeypadClickListener
    implements 
               View.OnClickListener
{
    /**
     * Chosen by whoever creates the listener and never changed; it alone decides which branch
     * onClick takes.
     */
    public final int action;
    public final ChapterEditDialog owner;
  public KeypadClickListener(ChapterEditDialog thiz, int actionId) {
    action = actionId;
    owner = thiz;
  }
  @Override
  public final void onClick(View view) {
    switch(action) {
      case 0: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        // Zeroes the value first, so sendResult(true) starts from 0 instead of from what was
        // typed.
        dialog.value = 0;
        dialog.sendResult(true);
        return;
      }
      case 1: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(1);
        return;
      }
      case 2: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(2);
        return;
      }
      case 3: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(3);
        return;
      }
      case 4: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(4);
        return;
      }
      case 5: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(5);
        return;
      }
      case 6: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(6);
        return;
      }
      case 7: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(7);
        return;
      }
      case 8: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.sendResult(false);
        return;
      }
      case 9: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.sendResult(true);
        return;
      }
      // Clear key: unlike id 0, nothing is sent; only value, startNewInput and the display change.
      case 10: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.startNewInput = false;
        dialog.value = 0;
        dialog.updateDisplay();
        return;
      }
      case 11: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(8);
        return;
      }
      case 12: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(9);
        return;
      }
      case 13: {
        // Remove the last entered digit
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.startNewInput = false;
        // Integer division drops the lowest digit: 1234 becomes 123, a single digit becomes 0, and
        // 0 stays 0.
        dialog.value /= 10;
        dialog.updateDisplay();
        return;
      }
      case 14: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        // Two separate appendDigit(0) calls, the same as pressing the zero key twice.
        dialog.appendDigit(0);
        dialog.appendDigit(0);
        return;
      }
      default: {
        ChapterEditDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(0);
        return;
      }
    }
  }
}

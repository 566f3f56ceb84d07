/*
 * Routes one keypad button of PlaybackSpeedDialog to the dialog's text-editing calls, chosen by
 * the action id fixed at construction. The ids do not follow digit order: ids 0 to 6 enter 2 to 8,
 * id 8 enters 9, id 11 enters 0, and any unlisted id enters 1, while ids 9 and 10 add a decimal
 * point and delete a digit.
 */
package app.chapter;

import android.view.View;

import checks.Check;

public final class PlayerClickListener
    implements 
               View.OnClickListener
{
    public final int action;
    public final PlaybackSpeedDialog owner;
  public PlayerClickListener(PlaybackSpeedDialog thiz, int actionId) {
    action = actionId;
    owner = thiz;
  }
  @Override
  public final void onClick(View view) {
    switch(action) {
      case 0: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(2);
        return;
      }
      case 1: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(3);
        return;
      }
      case 2: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(4);
        return;
      }
      case 3: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(5);
        return;
      }
      case 4: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(6);
        return;
      }
      case 5: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(7);
        return;
      }
      case 6: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(8);
        return;
      }
      case 7: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        // The speed is held as text, so clearing resets displayText to "0" rather than a number;
        // startNewInput is turned off before updateDisplay redraws.
        dialog.startNewInput = false;
        dialog.displayText = "0";
        dialog.updateDisplay();
        return;
      }
      case 8: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(9);
        return;
      }
      case 9: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDecimalPoint();
        return;
      }
      case 10: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.deleteDigit();
        return;
      }
      case 11: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(0);
        return;
      }
      // Reached by every id outside 0 to 11.
      default: {
        PlaybackSpeedDialog dialog = owner;
        Check.checkParameter(dialog, "this$0");
        dialog.appendDigit(1);
        return;
      }
    }
  }
}

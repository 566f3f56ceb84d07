/*
 * Shows a keypad dialog for entering a time or count, keeping the entry in value as packed decimal
 * digits, so in HHMM form 1230 means 12:30. onCreateDialog picks the format from the "type"
 * argument, converts the "num" argument from seconds into digits, draws it and attaches the
 * keypad, radio, key and button listeners. appendDigit shifts each new digit in from the right and
 * updateDisplay redraws. sendResult converts the digits back to seconds and returns them with the
 * format label.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;

import jp.gr.java_conf.dbit.radioplayer.R;

public class TimeInputDialog extends ResultDialogFragment {
    public View dialogView;
    /**
     * Holds digits as typed, not seconds; appendDigit caps how many digits it keeps per format.
     */
    public int value = 0;
    /**
     * Stays null until onCreateDialog runs; appendDigit, updateDisplay and sendResult need it set.
     */
    public TimeFormat timeFormat = null;
    public final TimeFormat defaultTimeFormat = TimeFormat.HHMM;
    /**
     * Initial checked state given to the checkAlwaysReset box when the dialog is built.
     */
    public boolean checkboxChecked = true;
    /**
     * When true, the next digit replaces value instead of being appended; onCreateDialog sets it,
     * so typing overwrites the preloaded time.
     */
    public boolean resetOnNextDigit = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // The view must exist before updateDisplay, which looks up its text view inside it.
        dialogView = View.inflate(requireContext(), R.layout.dialog_input_numerals, null);
        resetOnNextDigit = true;

        // HHMM stays the format when there are no arguments or no label equals "type".
        timeFormat = defaultTimeFormat;
        if (getArguments() != null) {
            String typeValue = getArguments().getString("type");
            // The format must be chosen before "num" is converted below, since setValueFromSeconds
            // packs digits differently for each format.
            for (TimeFormat format : TimeFormat.values()) {
                if (format.label.equals(typeValue)) {
                    timeFormat = format;
                    break;
                }
            }
            // 秒数から表示単位へ変換
            setValueFromSeconds(getArguments().getInt("num"));
            // 24時間表記と29時間表記と10進数はラジオボタンを隠す
            if (timeFormat == TimeFormat.HHMM24 || timeFormat == TimeFormat.HHMM29 || timeFormat == TimeFormat.DECIMAL) {
                ((LinearLayout) dialogView.findViewById(R.id.layout_radioButton)).setVisibility(View.GONE);
            }
        }
        updateDisplay();

        // 各種ボタン有効化
        // 入力ボタン
        dialogView.findViewById(R.id.buttonInputNum0).setOnClickListener(new ButtonClickListener(this, 0));
        dialogView.findViewById(R.id.buttonInputNum1).setOnClickListener(new ButtonClickListener(this, 1));
        dialogView.findViewById(R.id.buttonInputNum2).setOnClickListener(new ButtonClickListener(this, 2));
        dialogView.findViewById(R.id.buttonInputNum3).setOnClickListener(new ButtonClickListener(this, 3));
        dialogView.findViewById(R.id.buttonInputNum4).setOnClickListener(new ButtonClickListener(this, 4));
        dialogView.findViewById(R.id.buttonInputNum5).setOnClickListener(new ButtonClickListener(this, 5));
        dialogView.findViewById(R.id.buttonInputNum6).setOnClickListener(new ButtonClickListener(this, 6));
        dialogView.findViewById(R.id.buttonInputNum7).setOnClickListener(new ButtonClickListener(this, 7));
        dialogView.findViewById(R.id.buttonInputNum8).setOnClickListener(new ButtonClickListener(this, 8));
        dialogView.findViewById(R.id.buttonInputNum9).setOnClickListener(new ButtonClickListener(this, 9));
        // Each button passes its own code: 0 to 9 for the digit keys, then 10, 11 and 12 for the
        // 00, backspace and clear buttons.
        dialogView.findViewById(R.id.buttonInputNum00).setOnClickListener(new ButtonClickListener(this, 10));
        dialogView.findViewById(R.id.buttonInputBS).setOnClickListener(new ButtonClickListener(this, 11));

        dialogView.findViewById(R.id.buttonClear).setOnClickListener(new ButtonClickListener(this, 12));

        // ラジオボタン
        // 時分、分、秒
        if (timeFormat != TimeFormat.HHMM24 && timeFormat != TimeFormat.HHMM29  && timeFormat != TimeFormat.DECIMAL && timeFormat != TimeFormat.SLEEP) {
            // Buttons and formats pair by index, so the current format's position in timeFormats
            // picks the button to check. HHMM24, HHMM29, DECIMAL and SLEEP skip this block and get
            // no radio listener.
            int[] rbuttonIds = new int[]{R.id.rbuttonHHMM, R.id.rbuttonMin, R.id.rbuttonSec};
            TimeFormat[] timeFormats = new TimeFormat[]{TimeFormat.HHMM, TimeFormat.MIN, TimeFormat.SEC};
            int selectIndex = Arrays.asList(timeFormats).indexOf(timeFormat);
            RadioGroup rgroup = dialogView.findViewById(R.id.topLayout_radioGroup);
            rgroup.check(rbuttonIds[selectIndex]);
            {
                rgroup.setOnCheckedChangeListener(new RadioGroupListener(this, rbuttonIds, timeFormats));
            }
        }

        CheckBox checkBox = dialogView.findViewById(R.id.checkAlwaysReset);
        checkBox.setChecked(checkboxChecked);
        {
            // The root view must be focusable in touch mode for its key listener to receive key
            // events.
            dialogView.setFocusableInTouchMode(true);
            dialogView.setOnKeyListener(new KeyHandler(this, 0));
        }

        builder.setView(dialogView);
        // Cancel is given code 1 and OK code 0; both buttons share one listener class told apart
        // by that code.
        builder.setNegativeButton(getString(R.string.dialogCancel), new DialogButtonListener(this, 1))
                .setPositiveButton(getString(R.string.buttonOK), new DialogButtonListener(this, 0));
         return builder.create();
    }
    /**
     * Shifts value one place left, trims it to the format's digit count, then adds the digit, so
     * the oldest digit falls off: in HHMM, 12345 and then 6 gives 123450, then 23450, then 23456.
     * The caps are 7 digits for HHMMSS, SEC and DECIMAL, 5 for HHMM, MIN and SLEEP, and 4 for
     * HHMM24 and HHMM29.
     */
    public static void appendDigit(TimeInputDialog dialog, int digit) {
        // Clearing here instead of on open keeps the preloaded value visible until the first digit
        // is typed.
        if (dialog.resetOnNextDigit) {
            dialog.value = 0;
            dialog.resetOnNextDigit = false;
        }

        dialog.value *= 10;

        switch (dialog.timeFormat) {
            case HHMMSS:
                dialog.value %= 10_000_000;
                break;
            case HHMM:
                dialog.value %= 100_000;
                break;
            case HHMM24:
            case HHMM29:
                dialog.value %= 10_000;
                break;
            case MIN:
            case SLEEP:
                dialog.value %= 100_000;
                break;
            case SEC:
            case DECIMAL:
                dialog.value %= 10_000_000;
                break;
        }

        dialog.value += digit;
        dialog.updateDisplay();
    }

    /**
     * Copies every original argument into the result, then overwrites "num" with total seconds and
     * "type" with the format label; the later putExtra calls replace keys of the same name. For
     * example, HHMM value 130 (001:30) is sent as 5400.
     */
    public final void sendResult(int id) {
        Intent intent = new Intent();
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        int seconds = getTotalSeconds();
        intent.putExtra("num", seconds);
        intent.putExtra("type", timeFormat.label);
        sendIntentResult(intent, id);
    }


    /** Sends the result (-1 OK, 0 cancel) to the caller; the buttons and keys call it. */
    public final void deliverResult(int id) {
        sendResult(id);
    }

    /**
     * Prints each decimal place from a falling divisor, so leading zeros stay: HHMM 1230 shows as
     * 012:30, HHMMSS 123456 as 012:34:56, and HHMM24 905 as 09:05. A negative value shows as a
     * minus sign followed by its magnitude.
     */
    public final void updateDisplay() {
        StringBuilder stringBuilder = new StringBuilder();
        switch (timeFormat) {
            case HHMMSS:
                int valueHHMMSS = value;
                if (valueHHMMSS < 0) {
                    valueHHMMSS *= -1;
                    stringBuilder = new StringBuilder("-");
                }
                int divideHHMMSS = 1_000_000;
                for (int i = 0; i < 3; i++) {
                    stringBuilder.append(valueHHMMSS / divideHHMMSS);
                    valueHHMMSS %= divideHHMMSS;
                    divideHHMMSS /= 10;
                }
                stringBuilder.append(":");
                for (int i = 0; i < 2; i++) {
                    stringBuilder.append(valueHHMMSS / divideHHMMSS);
                    valueHHMMSS %= divideHHMMSS;
                    divideHHMMSS /= 10;
                }
                stringBuilder.append(":");
                for (int i = 0; i < 2; i++) {
                    stringBuilder.append(valueHHMMSS / divideHHMMSS);
                    valueHHMMSS %= divideHHMMSS;
                    divideHHMMSS /= 10;
                }
                break;
            case HHMM:
                int valueHHMM = value;
                if (valueHHMM < 0) {
                    valueHHMM *= -1;
                    stringBuilder = new StringBuilder("-");
                }
                int divideHHMM = 10_000;
                for (int i = 0; i < 3; i++) {
                    stringBuilder.append(valueHHMM / divideHHMM);
                    valueHHMM %= divideHHMM;
                    divideHHMM /= 10;
                }
                stringBuilder.append(":");
                for (int i = 0; i < 2; i++) {
                    stringBuilder.append(valueHHMM / divideHHMM);
                    valueHHMM %= divideHHMM;
                    divideHHMM /= 10;
                }
                break;
            case HHMM24:
            case HHMM29:
                int valueHHMM24 = value;
                if (valueHHMM24 < 0) {
                    valueHHMM24 *= -1;
                    stringBuilder = new StringBuilder("-");
                }
                int divideHHMM24 = 1_000;
                for (int i = 0; i < 2; i++) {
                    stringBuilder.append(valueHHMM24 / divideHHMM24);
                    valueHHMM24 %= divideHHMM24;
                    divideHHMM24 /= 10;
                }
                stringBuilder.append(":");
                for (int i = 0; i < 2; i++) {
                    stringBuilder.append(valueHHMM24 / divideHHMM24);
                    valueHHMM24 %= divideHHMM24;
                    divideHHMM24 /= 10;
                }
                break;
            case MIN:
            case SEC:
            case SLEEP:
            case DECIMAL:
            default:
                // 時分秒以外が設定された場合はそのまま数字として表示
                stringBuilder = new StringBuilder(value + "");
        }
        TextView textView = dialogView.findViewById(R.id.textInputNum);
        textView.setText(stringBuilder.toString());
    }

    /**
     * Unpacks the digits into seconds and clamps minutes and seconds above 59 to 59: HHMMSS 1999
     * reads as 0 h 19 m 99 s, becomes 19:59 and returns 1199. Formats not handled below return 0.
     */
    public final int getTotalSeconds() {
        int totalSeconds = 0;
        if (timeFormat == TimeFormat.HHMMSS) {
            int valueTemp = value;
            int hour = valueTemp / 10_000;
            valueTemp %= 10_000;
            int minute = valueTemp / 100;
            valueTemp %= 100;
            int second = valueTemp;
            if (minute > 59) {
                minute = 59;
            }
            // Hours cap at 999, matching the three hour places that updateDisplay draws.
            if (hour > 999) {
                hour = 999;
            }
            if (second > 59) {
                second = 59;
            }
            totalSeconds += 3600 * hour;
            totalSeconds += 60 * minute;
            totalSeconds += second;
        } else if (timeFormat == TimeFormat.HHMM) {
            int valueTemp = value;
            int hour = valueTemp / 100;
            valueTemp %= 100;
            int minute = valueTemp;
            if (minute > 59) {
                minute = 59;
            }
            if (hour > 999) {
                hour = 999;
            }
            totalSeconds += 3600 * hour;
            totalSeconds += 60 * minute;
        } else if (timeFormat == TimeFormat.HHMM24) {
            int valueTemp = value;
            int hour = valueTemp / 100;
            valueTemp %= 100;
            int minute = valueTemp;
            // HHMM24 wraps hours above 23 instead of clamping them: 2530 gives hour 1 and returns
            // 5400.
            if (hour > 23) {
                hour %= 24;
            }
            if (minute > 59) {
                minute = 59;
            }
            totalSeconds += 3600 * hour;
            totalSeconds += 60 * minute;
        } else if (timeFormat == TimeFormat.HHMM29) {
            int valueTemp = value;
            int hour = valueTemp / 100;
            valueTemp %= 100;
            int minute = valueTemp;
            // Maps any hour into 5 through 28 and keeps hours already in that range: 0130 gives (1
            // + 19) % 24 + 5 = 25 and returns 91800, while hour 29 wraps to 5.
            hour = (hour + 19) % 24 + 5;
            if (minute > 59) {
                minute = 59;
            }
            totalSeconds += 3600 * hour;
            totalSeconds += 60 * minute;
        } else if (timeFormat == TimeFormat.MIN || timeFormat == TimeFormat.SLEEP) {
            totalSeconds += 60 * value;
        } else if (timeFormat == TimeFormat.SEC || timeFormat == TimeFormat.DECIMAL) {
            totalSeconds += value;
        }
        return totalSeconds;
    }

    /**
     * Inverse of getTotalSeconds for the format already set: HHMMSS 3725 s packs as 10205 (1 h 2 m
     * 5 s).
     */
    public final void setValueFromSeconds(int totalSeconds) {
        if (timeFormat == TimeFormat.HHMMSS) {
            int hour = totalSeconds / 3600;
            totalSeconds %= 3600;
            int minute = totalSeconds / 60;
            totalSeconds %= 60;
            int second = totalSeconds;
            value = 10_000 * hour + 100 * minute + second;
        } else if (timeFormat == TimeFormat.HHMM || timeFormat == TimeFormat.HHMM24 || timeFormat == TimeFormat.HHMM29) {
            // Here minute holds whole hours and second holds whole minutes, and leftover seconds
            // are dropped, so 3725 becomes 102. HHMM29 times survive a round trip: 93600 packs as
            // 2600 and converts back to 93600.
            int minute = totalSeconds / 3600;
            totalSeconds %= 3600;
            int second = totalSeconds / 60;
            value = 100 * minute + second;
        } else if (timeFormat == TimeFormat.MIN || timeFormat == TimeFormat.SLEEP) {
            // Leftover seconds are dropped, so 90 becomes 1.
            value = totalSeconds / 60;
        } else {
            // SEC, DECIMAL and any other format keep the seconds unchanged.
            value = totalSeconds;
        }
    }
}

/*
 * Saves the result of the skip-button edit dialog. It first sends command 4400 to the owning
 * fragment. It then writes the returned command and number into slot index of the commands and
 * numbers arrays, which are the same arrays LongClickHandler read from settings, so the change
 * lands in those arrays directly. Both arrays are then stored as comma-joined strings under keys
 * built from prefix, and save() is called once, after both writes.
 */
package app.chapter;

import android.os.Bundle;
import android.text.TextUtils;

import app.dialog.SettingsManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ButtonEditResultHandler extends Lambda implements Function1 {
    public final String[] commands;
    public final int index;
    public final Integer[] numbers;
    public final PlayerFragment owner;
    public final SettingsManager prefs;
    public final String prefix;

    public ButtonEditResultHandler(PlayerFragment fragment, String[] commands, int index, Integer[] numbers, SettingsManager prefs, String prefix) {
        super(1);
        this.owner = fragment;
        this.commands = commands;
        this.index = index;
        this.numbers = numbers;
        this.prefs = prefs;
        this.prefix = prefix;
    }

    @Override
    public final Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        PlayerFragment fragment = this.owner;
        // This is sent before the null check, so it runs even when the dialog returns no Bundle
        // and nothing is stored.
        fragment.dispatchCommand(null, 4400, null);
        if (bundle != null) {
            String command = bundle.getString("command");

// A missing command is stored as an empty string, so the slot always holds a non-null value.
if (command == null) {
    command = "";
}

this.commands[this.index] = command;
// Bundle.getInt yields 0 when "num" is absent.
this.numbers[this.index] = Integer.valueOf(bundle.getInt("num"));

// With prefix "music" the key is "music_button_cmd", which matches the key LongClickHandler reads.
String cmdKey = this.prefix + "_button_cmd";
String[] commandArray = this.commands;
SettingsManager settings = this.prefs;
settings.getClass();
String joinedCommands = "";

try {
    joinedCommands = TextUtils.join(",", commandArray);
} catch (Exception unused) {
}

settings.setString(cmdKey, joinedCommands);

String secKey = this.prefix + "_button_sec";
Integer[] numberArray = this.numbers;
SettingsManager secSettings = this.prefs;
String joinedNumbers = "";

// Each number becomes its decimal text, so {10, 30} is stored as "10,30". A null entry throws
// inside the try, and an empty string is stored instead.
try {
    String[] numberStrings = new String[numberArray.length];

    for (int i = 0; i < numberArray.length; i++) {
        numberStrings[i] = Integer.toString(numberArray[i].intValue());
    }

    joinedNumbers = TextUtils.join(",", numberStrings);
} catch (Exception unused2) {
}

secSettings.setString(secKey, joinedNumbers);
this.prefs.save();
}
        return Unit.INSTANCE;
    }
}

package app.kotlin.misc;

import kotlin.Unit;

/** Kotlin's Unit value, under the name the settings callbacks return it by. */
public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}

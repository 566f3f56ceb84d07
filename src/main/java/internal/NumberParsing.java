package internal;

import java.math.BigDecimal;

/**
 * Limits on number text that JsonPrimitive parses (Gson's number limits): text longer than 10,000
 * characters, or a decimal whose scale is 10,000 or more, is refused, so a hostile value cannot
 * make parsing or arithmetic run for long.
 */
public final class NumberParsing {
    private static final int MAX_LENGTH = 10_000;

    private NumberParsing() {
    }

    public static void checkLength(String text) {
        if (text.length() > MAX_LENGTH) {
            throw new NumberFormatException("Number string too large: " + text.substring(0, 30) + "...");
        }
    }

    public static BigDecimal parseBigDecimal(String text) {
        checkLength(text);
        BigDecimal decimal = new BigDecimal(text);
        if (Math.abs((long) decimal.scale()) >= MAX_LENGTH) {
            throw new NumberFormatException("Number has unsupported scale: " + text);
        }
        return decimal;
    }
}

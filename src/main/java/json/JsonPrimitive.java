/*
 * Wraps a single JSON boolean, number or string as a Gson JsonElement. Equality follows values
 * rather than Java types. Integral numbers of any width compare by value, two BigDecimals compare
 * numerically, and other number pairs compare as doubles. getNumber and getAsString convert
 * between number and text forms, and toBigInteger builds on both.
 */
package json;

import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;
import internal.NumberParsing;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement {
    public final Serializable value;

    public JsonPrimitive(Boolean bool) {
        // Each constructor rejects null with a NullPointerException, so value holds a Boolean,
        // Number or String.
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public JsonPrimitive(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public JsonPrimitive(String string) {
        Objects.requireNonNull(string);
        this.value = string;
    }

    /** A primitive is immutable, so its copy is itself. */
    @Override
    public JsonPrimitive deepCopy() {
        return this;
    }

    /**
     * Only Byte, Short, Integer, Long and BigInteger count; a Double holding 3.0 or the String "3"
     * does not.
     */
    public static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        if (!(jsonPrimitive.value instanceof Number)) {
            return false;
        }
        Number number = (Number) jsonPrimitive.value;
        return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
    }

    public final BigInteger toBigInteger() {
        if (this.value instanceof BigInteger) {
            return (BigInteger) this.value;
        }
        if (isIntegral(this)) {
            // Example: Integer 42 becomes BigInteger 42 through its long value.
            return BigInteger.valueOf(getNumber().longValue());
        }
        // Other values are parsed from text: "123" gives 123, while new BigInteger rejects text
        // such as "2.5" or "true" with NumberFormatException.
        String string = getAsString();
        NumberParsing.checkLength(string);
        return new BigInteger(string);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class check, so no other JsonElement type is ever equal.
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
        if (this.value == null) {
            return jsonPrimitive.value == null;
        } else if (isIntegral(this) && isIntegral(jsonPrimitive)) {
            // A BigInteger on either side forces BigInteger comparison, so values beyond long
            // range are not truncated; otherwise longs compare, and Integer 5 equals Long 5.
            if ((this.value instanceof BigInteger) || (jsonPrimitive.value instanceof BigInteger)) {
                return toBigInteger().equals(jsonPrimitive.toBigInteger());
            }
            return getNumber().longValue() == jsonPrimitive.getNumber().longValue();
        } else if (!(this.value instanceof Number) || !(jsonPrimitive.value instanceof Number)) {
            // At least one side is not a number, so strings and booleans use their own equals, and
            // the string "5" never equals the number 5.
            return this.value.equals(jsonPrimitive.value);
        } else {
            // compareTo ignores scale, so 1.0 equals 1.00, unlike BigDecimal.equals.
            if ((this.value instanceof BigDecimal) && (jsonPrimitive.value instanceof BigDecimal)) {
                return (this.value instanceof BigDecimal ? (BigDecimal) this.value : NumberParsing.parseBigDecimal(getAsString())).compareTo(jsonPrimitive.value instanceof BigDecimal ? (BigDecimal) jsonPrimitive.value : NumberParsing.parseBigDecimal(jsonPrimitive.getAsString())) == 0;
            }
            // Mixed or floating types compare as doubles, so Integer 1 equals Double 1.0; NaN is
            // made equal to itself.
            double doubleValue = this.value instanceof Number ? getNumber().doubleValue() : Double.parseDouble(getAsString());
            double doubleValue2 = jsonPrimitive.value instanceof Number ? jsonPrimitive.getNumber().doubleValue() : Double.parseDouble(jsonPrimitive.getAsString());
            return doubleValue == doubleValue2 || (Double.isNaN(doubleValue) && Double.isNaN(doubleValue2));
        }
    }

    @Override
    public final int hashCode() {
        long doubleToLongBits;
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            // Integral values hash by their long value, so Integer 5 and Long 5, which are equal,
            // hash alike.
            doubleToLongBits = getNumber().longValue();
        } else if (!(this.value instanceof Number)) {
            return this.value.hashCode();
        } else {
            // Other numbers hash by their double bit pattern.
            doubleToLongBits = Double.doubleToLongBits(getNumber().doubleValue());
        }
        // Folds 64 bits to 32 by xoring the high half into the low one; a value of 5 gives 5.
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    public final Number getNumber() {
        if (this.value instanceof Number) {
            return (Number) this.value;
        }
        if (this.value instanceof String) {
            // A string value becomes a LazilyParsedNumber, which parses the text only when a
            // numeric value is asked for, so "abc" fails then rather than here.
            return new LazilyParsedNumber((String) this.value);
        }
        // Boolean values reach here.
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    public final String getAsString() {
        if (this.value instanceof String) {
            return (String) this.value;
        }
        if (this.value instanceof Number) {
            // Numbers print through their own toString, so Double 3.0 gives "3.0".
            return getNumber().toString();
        }
        if (this.value instanceof Boolean) {
            return ((Boolean) this.value).toString();
        }
        throw new AssertionError("Unexpected value type: " + this.value.getClass());
    }
}

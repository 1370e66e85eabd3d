package app.serialization;

/**
 * Checks a condition and throws IllegalArgumentException if it is false. The message is built with
 * String.format using the given values, so a % in the message is read as a format sign.
 */
public class Validate {
    public static void isTrue(boolean expression, String message, Object ... values) {
        if (expression == false) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
}

/*
 * Returns at most the first n characters of a string; a negative n throws IllegalArgumentException
 * with n in the message.
 */
package app.text;

import app.ranges.RangeUtils;
import kotlin.jvm.internal.Intrinsics;

class TextTakeKt extends StringSupport {
    public static String take(String $this$take, int n) {
        Intrinsics.checkNotNullParameter($this$take, "$this$take");
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        // substring throws if the end index passes the length, so the value from
        // RangeUtils.coerceAtMost must stay within 0..length here.
        return $this$take.substring(0, RangeUtils.coerceAtMost(n, $this$take.length()));
    }
}

/*
 * Null-or-empty string checks; every method rests on isNil, so whitespace-only text counts as
 * non-empty.
 */
package kd.ebg.aqap.formplugin.util;

public class StringUtil {
    public static boolean isNil(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotNil(String text) {
        return !isNil(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return isNil(text);
    }
}

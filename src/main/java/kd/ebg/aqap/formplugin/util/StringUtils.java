/*
 * Thin aliases: equals is null-safe through Objects.equals, two nulls being equal, and the empty
 * checks reuse StringUtil.
 */
package kd.ebg.aqap.formplugin.util;

import java.util.Objects;

public class StringUtils {
    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isEmpty(String text) {
        return StringUtil.isNil(text);
    }

    public static boolean isNotEmpty(String text) {
        return StringUtil.isNotNil(text);
    }
}

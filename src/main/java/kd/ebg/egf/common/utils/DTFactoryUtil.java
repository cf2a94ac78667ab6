/*
 * Parses "yyyy-MM-dd HH:mm:ss" text into a LocalDateTime; other layouts throw
 * DateTimeParseException and null throws NullPointerException.
 */
package kd.ebg.egf.common.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DTFactoryUtil {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static LocalDateTime parseDateTime(String text) {
        return LocalDateTime.parse(text, DATE_TIME);
    }
}

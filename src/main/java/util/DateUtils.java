/*
 * Converts between Date and text with SimpleDateFormat patterns under Locale.ROOT, so digits and
 * separators do not change with the device language. parseDate turns both null input and a failed
 * parse into null.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文本之间的转换。
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Today's date as "yyyy-MM-dd". */
    public static String currentDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** Formats date with the SimpleDateFormat pattern. */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on every call because instances are not thread-safe.
        // Formatting uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    /** Parses text with the pattern; null when text is null or does not match. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // The parser is lenient by default, so "2024-13-01" rolls over into the next year.
            // Text after a complete match is ignored.
            return new SimpleDateFormat(pattern, Locale.ROOT).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

/*
 * Room type converters between Date and epoch milliseconds; null stays null both ways, so a
 * missing timestamp is stored and read back as missing.
 */
package data;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room stores dates as epoch milliseconds.
 */
public class DateConverter {
    @TypeConverter
    public static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }
}

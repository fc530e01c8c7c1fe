/*
 * Static helpers for theme colours, contrast colours and status-bar flags, most of them built on
 * DialogUtils' luminance test and colour blend. The same class also turns account type codes into
 * names through the string-array resources. It computes countdown days from "yyyy-MM-dd HH:mm:ss"
 * dates by comparing local midnights.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.calculate.R;

import java.util.Calendar;
import java.util.Date;

import data.CountdownItem;

/**
 * 主题颜色、对比色，以及记账类型名和倒数日天数的计算。
 */
public final class ColorUtils {
    /** Theme type 8: the user's custom colour. */
    private static final int TYPE_CUSTOM = 8;

    /** Preset colours in the order of ThemeActivity's buttons: slots 0 to 7. */
    private static final int[] PRESET_COLORS = {
            R.color.theme_preset_blue, R.color.theme_preset_yellow, R.color.theme_preset_green,
            R.color.theme_preset_orange, R.color.theme_preset_violet, R.color.theme_preset_red,
            R.color.theme_preset_cyan, R.color.theme_preset_gray};

    /** Subtype lists of expense types 0 to 3; type 4 has none. */
    private static final int[] EXPENSE_SUBTYPES = {
            R.array.expense_food_subtype, R.array.expense_traffic_subtype,
            R.array.expense_shopping_subtype, R.array.expense_living_subtype};

    /**
     * 86,400,000 ms, used to turn the gap between two midnights into days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private ColorUtils() {
    }

    /**
     * The theme colour: types 0 to 7 are the preset colours, 8 the custom colour (made opaque),
     * any other type (9 = none) gives 0 so the caller falls back to its own colour.
     */
    public static int getThemeColor(int themeType, int customColor, Context context) {
        // For example, type 3 returns the orange preset.
        if (themeType >= 0 && themeType < PRESET_COLORS.length) {
            return presetColor(themeType, context);
        }
        // The custom colour is forced opaque: 0x00FF0000 becomes 0xFFFF0000.
        return themeType == TYPE_CUSTOM ? customColor | 0xFF000000 : 0;
    }

    /** Preset colour of ThemeActivity's button index (0 blue ... 7 gray). */
    public static int presetColor(int index, Context context) {
        // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return context.getColor(PRESET_COLORS[index]);
    }

    /** Text colour readable on the background: white on dark colours, black on light ones. */
    public static int getContrastColor(int background, Context context) {
        return DialogUtils.isDarkColor(background) ? Color.WHITE : context.getColor(R.color.font_black);
    }

    /** Colour of title texts and icons on a bar of the given colour. */
    public static int getTextColor(int background, Context context) {
        return getContrastColor(background, context);
    }

    /** A darker shade of the colour, for the status bar above a bar of that colour. */
    public static int getSecondaryColor(int color, Context context) {
        // Each channel keeps 85% of the colour and takes 15% from black, so a red of 200 becomes
        // 170. Alpha 255 stays 255.
        return DialogUtils.blendColor(color, Color.BLACK, 0.85);
    }

    /** System UI flags for a status bar of this colour: dark icons on light colours. */
    public static int getStatusBarStyle(int background, Context context) {
        // Returning 0 clears the light-status-bar flag, so the icons are light on a dark colour.
        return DialogUtils.isDarkColor(background) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    /** Theme mode 0 light, 1 dark, 2 (and others) following the system. */
    public static void applyThemeMode(int themeMode) {
        AppCompatDelegate.setDefaultNightMode(themeMode == 0 ? AppCompatDelegate.MODE_NIGHT_NO
                : themeMode == 1 ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Name of an account type code. Income: 10 + type index (income_type). Expense: 100 +
     * type * 10 + subtype + 1 (expense_type, then the type's subtype list), e.g. 121 = type 2,
     * subtype 0; type 4 has no subtypes.
     */
    public static String getTypeName(int typeCode, Context context) {
        // For income codes, 12 gives income_type[2]. A code below 10 throws
        // ArrayIndexOutOfBoundsException.
        if (typeCode < 100) {
            return context.getResources().getStringArray(R.array.income_type)[typeCode - 10];
        }
        // For 121, the offset is 21, so the type is 21 / 10 = 2 and the subtype is 21 % 10 - 1 =
        // 0.
        int type = (typeCode - 100) / 10;
        String name = context.getResources().getStringArray(R.array.expense_type)[type];
        // Type 4, for example code 140, has no subtype list and returns the bare type name.
        if (type < EXPENSE_SUBTYPES.length) {
            // A last digit of 0 would give index -1 and throw, so expense codes for types 0 to 3
            // need a last digit from 1 to 9.
            int subtype = (typeCode - 100) % 10 - 1;
            name += "-" + context.getResources().getStringArray(EXPENSE_SUBTYPES[type])[subtype];
        }
        return name;
    }

    /**
     * Sets the item's daysLeft to the whole calendar days from today to its date (negative once
     * past); extraDays is kept. A date that cannot be read leaves the item as it is.
     */
    public static void refreshCountdown(CountdownItem item) {
        Date date = DateUtils.parseDate(item.date, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            // Both ends are moved to local midnight, so the time of day is ignored. Math.round
            // absorbs daylight-saving days of 23 or 25 hours: 23/24 is about 0.96, which rounds to
            // 1.
            item.daysLeft = (int) Math.round((startOfDay(date.getTime())
                    - startOfDay(System.currentTimeMillis())) / (double) DAY_MILLIS);
        }
    }

    /** The date as the date button shows it, e.g. "2024年5月1日 星期三" / "Wed, May 1, 2024". */
    public static CharSequence formatCalendar(Context context, Calendar calendar) {
        return android.text.format.DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_SHOW_YEAR
                        | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /** Compares a "yyyy-MM-dd HH:mm:ss" date with now: negative if past, 0 if now or unreadable. */
    public static int compareWithNow(String date) {
        Date parsed = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss");
        // An unreadable date gives 0, the same answer as a date equal to now.
        return parsed == null ? 0 : parsed.compareTo(new Date());
    }

    /**
     * Midnight in the device's default time zone.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

/*
 * Checks three static ColorUtils helpers against the app's resources: the theme colour for each
 * type code, the whole-day countdown refresh, and the name built from an income or expense type
 * code. Robolectric supplies the application context that the resource reads need.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.example.calculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import data.CountdownItem;

/** Rules that the theme, countdown and account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void themeColorIsPresetCustomOrNone() {
        // 0-7: the preset buttons' colours, in button order.
        assertEquals(context.getColor(R.color.theme_preset_blue), ColorUtils.getThemeColor(0, 0, context));
        assertEquals(context.getColor(R.color.theme_preset_gray), ColorUtils.getThemeColor(7, 0, context));
        // 8: the custom colour, made opaque (the stored default has no alpha byte).
        assertEquals(0xFF297FF9, ColorUtils.getThemeColor(8, 2719737, context));
        // 9: none, so callers fall back to their own colour.
        assertEquals(0, ColorUtils.getThemeColor(9, 2719737, context));
    }

    @Test
    public void refreshCountdownCountsWholeDaysAndKeepsExtraDays() {
        CountdownItem past = item(-40);
        past.extraDays = 5;
        ColorUtils.refreshCountdown(past);
        // A past date gives a negative count, not zero, and refresh leaves extraDays as it was.
        assertEquals(-40, past.daysLeft);
        assertEquals(5, past.extraDays);

        CountdownItem future = item(14);
        ColorUtils.refreshCountdown(future);
        assertEquals(14, future.daysLeft);

        CountdownItem today = item(0);
        ColorUtils.refreshCountdown(today);
        assertEquals(0, today.daysLeft);
    }

    @Test
    public void typeNameFollowsTheTypeCode() {
        String[] income = context.getResources().getStringArray(R.array.income_type);
        String[] expense = context.getResources().getStringArray(R.array.expense_type);
        String[] shopping = context.getResources().getStringArray(R.array.expense_shopping_subtype);
        // Income: 10 + type.
        assertEquals(income[3], ColorUtils.getTypeName(13, context));
        // Expense: 100 + type * 10 + subtype + 1.
        assertEquals(expense[2] + "-" + shopping[0], ColorUtils.getTypeName(121, context));
        // Type 4 has no subtypes.
        assertEquals(expense[4], ColorUtils.getTypeName(140, context));
    }

    private static CountdownItem item(int daysFromNow) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day, so the helper must count whole days rather than elapsed
        // hours; item(0) must still give 0.
        calendar.add(Calendar.DAY_OF_MONTH, daysFromNow);
        return new CountdownItem(0, 0, "t", DateUtils.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}

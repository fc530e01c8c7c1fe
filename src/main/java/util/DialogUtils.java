/*
 * Small static helpers for dialogs and windows: the soft keyboard, the status bar, colour math and
 * current date and time strings. isDarkColor and blendColor are the basis of ColorUtils' contrast
 * and secondary colours. styleDialog combines those with setStatusBarColor.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

/**
 * 对话框、软键盘、状态栏和颜色的小工具。
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Hides the soft keyboard shown for the window the view belongs to. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the edit text and opens the soft keyboard with the dialog. */
    public static void showKeyboard(AlertDialog dialog, EditText editText) {
        editText.requestFocus();
        // The keyboard appears when the dialog window takes focus; focusing the field first makes
        // that field receive the input.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /** True for a string with at least one character; false for null or "". */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** Colours the activity's status bar with secondaryColor, icons readable on color. */
    public static void styleDialog(Activity activity, int color, int secondaryColor) {
        setStatusBarColor(activity, secondaryColor, ColorUtils.getStatusBarStyle(color, activity));
    }

    /** Screens narrower than 360dp. */
    public static boolean isSmallScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The width is in dp for the current orientation, so 320 counts as small and 360 does not.
        return configuration.screenWidthDp < 360;
    }

    /** Mixes two colours: ratio 1 gives color1, 0 gives color2 (alpha included). */
    public static int blendColor(int color1, int color2, double ratio) {
        // A ratio above 1 or below 0 pushes channels outside 0 to 255.
        double inverse = 1 - ratio;
        return Color.argb(
                (int) Math.round(Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                (int) Math.round(Color.red(color1) * ratio + Color.red(color2) * inverse),
                (int) Math.round(Color.green(color1) * ratio + Color.green(color2) * inverse),
                (int) Math.round(Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }

    /** True when white text reads better than black on the colour (luminance below 0.5). */
    public static boolean isDarkColor(int color) {
        // Weighted luminance from 0 to 1. Pure red (255, 0, 0) gives 0.299, dark, so white text.
        // Yellow (255, 255, 0) gives about 0.886, light, so black text.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }

    /** Sets the status bar colour and the system UI flags (see ColorUtils.getStatusBarStyle). */
    public static void setStatusBarColor(Activity activity, int color, int systemUiFlags) {
        Window window = activity.getWindow();
        // The status bar colour only takes effect while the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // setSystemUiVisibility replaces every flag, so passing 0 also clears any other system UI
        // flags on the decor view.
        window.getDecorView().setSystemUiVisibility(systemUiFlags);
    }

    /** Today as "yyyy-MM-dd", the date line saved with a record. */
    public static String getCurrentDate() {
        // Both date and time strings use Locale.ROOT and the device's default time zone.
        return DateUtils.currentDate();
    }

    /** The time as "HH:mm:ss", the time line saved with a record. */
    public static String getCurrentTime() {
        return DateUtils.format(new Date(), "HH:mm:ss");
    }
}

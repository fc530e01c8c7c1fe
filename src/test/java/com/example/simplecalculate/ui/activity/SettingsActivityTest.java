/*
 * Drives the settings screen under Robolectric with real clicks on its rows, dialog options and
 * switches. It checks that each choice changes the static AppSettings fields at once, and that
 * pausing the activity writes them to the "main_parameter" preferences. AppSettings is static and
 * outlives a single test, so every test starts from resetSettings. A test sets any statics it
 * needs before open(), because the activity reads them when it is created. Preferences are checked
 * only after controller.pause().
 */
package com.example.simplecalculate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;

import com.example.calculate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import settings.AppSettings;

/** Settings screen: option dialogs and switches write the values the calculator reads, and persist. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Kept so a test can drive the lifecycle itself: pause to save, resume, or tear down before
     * opening a fresh instance. Set by open().
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    /** Puts back the defaults MainActivity loads (AppSettings is static). */
    static void resetSettings() {
        AppSettings.scale = 11;
        AppSettings.autoHeight = 0;
        AppSettings.intervalEnable = false;
        AppSettings.degreeMode = true;
        AppSettings.languageType = 0;
        AppSettings.inverseEnable = false;
        AppSettings.longShortcutEnable = true;
        AppSettings.vibrator = false;
        AppSettings.voice = false;
        AppSettings.statistic = true;
        AppSettings.moreStatistic = false;
        AppSettings.historyShortcutEnable = true;
        AppSettings.themeType = 9;
        AppSettings.customColor = 2719737;
    }

    @Before
    public void setUp() {
        // Without this, values written by an earlier test in the same JVM would leak into the next
        // one.
        resetSettings();
    }

    private void open() {
        // setup() runs create, start and resume, so the activity has already read AppSettings when
        // this returns.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
    }

    private static SharedPreferences prefs() {
        // The tests pass a default that differs from the expected value, so a key that was never
        // written makes the assertion fail.
        return RuntimeEnvironment.getApplication().getSharedPreferences("main_parameter", Context.MODE_PRIVATE);
    }

    /** Taps a settings row, then the option button in the dialog it opens. */
    private void choose(int rowId, int optionId) {
        activity.findViewById(rowId).performClick();
        // getLatestDialog only sees a dialog that the row click has already shown, so the row must
        // open it synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(optionId).performClick();
        // The option click may post its dismissal, so the main looper is drained before checking
        // that the dialog has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void decimalPlaces2_back_calculatorScaleIs2AndSaved() {
        open();
        choose(R.id.setting_decimal_point_btn, R.id.dialog_setting_decimal_2_btn);
        assertEquals(activity.getString(R.string.setting_decimal_2), activity.decimalPointText.getText().toString());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Pausing is the step that saves; the scale is asserted in both the static and the
        // preferences only after it.
        controller.pause();
        assertEquals(2, AppSettings.scale);
        assertEquals(2, prefs().getInt("scale", 11));
        // The calculator, started afresh, reads scale 2 from the preferences: 1÷3 = 0.33.
        AppSettings.scale = 11;
        // With the static back at its default, the two-place result can only come from
        // MainActivity loading the saved scale.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.button041_1, R.id.button014_d, R.id.button043_3, R.id.button054_q}) {
            // The keys are looked up on the second page of pageViews (index 1), so they must live
            // on that page.
            main.pageViews.get(1).findViewById(id).performClick();
        }
        // Lets any posted result update run before resultText is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.33", main.resultText.getText().toString());
    }

    @Test
    public void optionDialogs_setHeightTrigAndSeparator() {
        open();
        choose(R.id.setting_key_height_btn, R.id.dialog_setting_height_medium_fraction_btn);
        choose(R.id.setting_trigonometric_btn, R.id.dialog_setting_trigonometric_rad_btn);
        choose(R.id.setting_separator_number_btn, R.id.dialog_setting_separator_3_btn);
        // One pause persists all three choices at once.
        controller.pause();
        // Worked mapping: the medium-fraction height option gives autoHeight 2, the rad option
        // clears degreeMode, and the separator option sets intervalEnable.
        assertEquals(2, AppSettings.autoHeight);
        assertFalse(AppSettings.degreeMode);
        assertTrue(AppSettings.intervalEnable);
        assertEquals(2, prefs().getInt("autoHeight", 0));
        assertFalse(prefs().getBoolean("deg", true));
        assertTrue(prefs().getBoolean("intervalEnable", false));
    }

    @Test
    public void levelsFollowStoredValues() {
        // Set before open(), since the activity derives its levels from these statics at creation.
        AppSettings.autoHeight = 1;
        AppSettings.intervalEnable = true;
        AppSettings.degreeMode = false;
        AppSettings.scale = 7;
        open();
        // autoHeight 1 gives heightLevel 1. intervalEnable true gives spaceLevel 0. degreeMode
        // false gives trigonometricLevel 1. Scale 7 is index 2 of {2, 5, 7, 11, 15}, so scaleLevel
        // is 2.
        assertEquals(1, activity.heightLevel);
        assertEquals(0, activity.spaceLevel);
        assertEquals(1, activity.trigonometricLevel);
        assertEquals(2, activity.scaleLevel);
        // Level -> stored precision.
        int[] scales = {2, 5, 7, 11, 15};
        for (int level = 0; level < scales.length; level++) {
            activity.scaleLevel = level;
            controller.pause();
            assertEquals(scales[level], AppSettings.scale);
            // Back to resumed, so the next pause saves again from the new scaleLevel.
            controller.resume();
        }
        // An unlisted precision shows as 11 and is stored as 11 after a pause.
        controller.pause().stop().destroy();
        AppSettings.scale = 13;
        open();
        // 13 is not in the table, so the level falls to 3, the slot for 11. The later pause
        // therefore stores 11, not 13.
        assertEquals(3, activity.scaleLevel);
        controller.pause();
        assertEquals(11, prefs().getInt("scale", 0));
    }

    @Test
    public void switches_writeCalculatorFieldsAndPersist() {
        open();
        // The three arrays run in parallel: the same index names a switch, the static it drives
        // and its preference key. Their order must match.
        int[] ids = {R.id.setting_anti_trigonometric_sw, R.id.setting_long_shortcut_sw, R.id.setting_voice_sw,
                R.id.setting_vibrator_sw, R.id.setting_statistical_sw, R.id.setting_statistical_more_sw,
                R.id.setting_history_shortcut_sw};
        BooleanSupplier[] fields = {() -> AppSettings.inverseEnable, () -> AppSettings.longShortcutEnable,
                () -> AppSettings.voice, () -> AppSettings.vibrator, () -> AppSettings.statistic,
                () -> AppSettings.moreStatistic, () -> AppSettings.historyShortcutEnable};
        String[] keys = {"inverseEnable", "longShortcutEnable", "voice", "vibrator", "statistic",
                "moreStatistic", "historyShortcutEnable"};
        boolean[] before = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CompoundButton sw = activity.findViewById(ids[i]);
            before[i] = fields[i].getAsBoolean();
            // Each switch's checked state must start equal to its static as reset.
            assertEquals(keys[i], before[i], sw.isChecked());
            sw.performClick();
            // performClick toggles the switch and fires its listener, so the static flips at once,
            // before any pause.
            assertEquals(keys[i], !before[i], fields[i].getAsBoolean());
        }
        controller.pause();
        for (int i = 0; i < ids.length; i++) {
            // The old value is passed as the default, so only a saved, flipped value passes.
            assertEquals(keys[i], !before[i], prefs().getBoolean(keys[i], before[i]));
        }
    }

    @Test
    public void languageSimplified_restartsCalculatorAndSaves() {
        open();
        choose(R.id.setting_language_type_btn, R.id.dialog_setting_language_type_simplified_btn);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The locale has already changed, so this string now resolves to its simplified Chinese
        // value.
        assertEquals("设置", activity.getString(R.string.setting_title));
        controller.pause();
        // The simplified option is stored as languageType 1.
        assertEquals(1, prefs().getInt("languageType", 0));
        // Puts the locale back to type 0, the default that resetSettings assumes.
        SettingsActivity.setAppLocale(activity, 0);
    }
}

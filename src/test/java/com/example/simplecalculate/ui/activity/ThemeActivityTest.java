/*
 * Tests the theme screen alone and together with Settings. A preset click travels back to
 * SettingsActivity through startActivityForResult, and the default-theme button opens the guide
 * screen. ThemeColorPickListener is driven directly to show its one-shot flags being used up, one
 * per call. The static AppSettings fields are shared with SettingsActivityTest and reset through
 * its helper.
 */
package com.example.simplecalculate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;

import com.example.calculate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.calc.listeners.ThemeColorPickListener;
import settings.AppSettings;
import util.ColorUtils;

/** Theme screen: a preset chosen there comes back to Settings, colours its switches and is saved. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Before
    public void setUp() {
        // ThemeActivity writes AppSettings.themeType, so the statics are reset the same way as in
        // SettingsActivityTest.
        SettingsActivityTest.resetSettings();
    }

    private static void idle() {
        // Drains posted main-looper work, so the state read next reflects what a click or setup
        // scheduled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetGreen_returnsThemeType2_toSettings() {
        ActivityController<SettingsActivity> settingsController = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = settingsController.get();
        settings.findViewById(R.id.setting_theme_color_btn).performClick();
        // The request is captured, not launched. Its intent is used both to build ThemeActivity
        // and to deliver the result back, so both sides see the same request.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ThemeActivity.class.getName(), request.intent.getComponent().getClassName());

        // Building from the captured intent gives ThemeActivity the extras that Settings sent.
        ActivityController<ThemeActivity> themeController = Robolectric.buildActivity(ThemeActivity.class, request.intent).setup();
        ThemeActivity theme = themeController.get();
        idle();
        theme.findViewById(R.id.theme_color_green_btn3).performClick();
        idle();
        // The third green button is index 2 of colorButtons, which is themeType 2. Only that
        // button stays selected, with a drawable marking it.
        assertTrue(theme.colorButtons[2].isSelected());
        assertNotNull(theme.colorButtons[2].getDrawable());
        assertFalse(theme.colorButtons[0].isSelected());
        theme.onBackPressed();
        assertTrue(theme.isFinishing());
        themeController.pause();
        // The static is asserted only after pause, where the chosen type is known to be saved.
        assertEquals(2, AppSettings.themeType);
        Intent result = shadowOf(theme).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
        assertEquals(2, result.getIntExtra("themeType", -1));

        // Hands the result to SettingsActivity as a return from ThemeActivity would. The pause and
        // resume then cycle the screen before its fields are read.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, result);
        settingsController.pause().resume();
        assertEquals(2, settings.themeType);
        int green = ColorUtils.presetColor(2, settings);
        // For a preset type the lookup must give the preset colour itself. The themeStyle argument
        // matters only for type 8, where it is the custom colour.
        assertEquals(green, ColorUtils.getThemeColor(settings.themeType, settings.themeStyle, settings));
        // The checked switches' tracks carry the theme colour.
        StateListDrawable track = (StateListDrawable) settings.statisticalSwitch.getTrackDrawable();
        // getCurrent is the drawable for the switch's present state. The statistic switch starts
        // checked, so this is the checked track's colour.
        assertEquals(green, ((GradientDrawable) track.getCurrent()).getColor().getDefaultColor());
        settingsController.pause();
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("main_parameter", Context.MODE_PRIVATE).getInt("themeType", 9));
    }

    @Test
    public void defaultThemeButton_opensGuide() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        theme.findViewById(R.id.theme_color_default_theme_btn).performClick();
        Intent started = shadowOf(theme).getNextStartedActivity();
        assertEquals(GuideThemeActivity.class.getName(), started.getComponent().getClassName());
        // The guide is built from the exact intent the theme screen started.
        GuideThemeActivity guide = Robolectric.buildActivity(GuideThemeActivity.class, started).setup().get();
        guide.findViewById(R.id.guide_theme_back_btn).performClick();
        assertTrue(guide.isFinishing());
        // Only the guide closes, so going back lands on the theme screen.
        assertFalse(theme.isFinishing());
    }

    @Test
    public void pickerCallback_consumesOneFlagPerCall_inOrder() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        idle();
        // Built directly on the activity, so no picker dialog is needed to call it.
        ThemeColorPickListener listener = new ThemeColorPickListener(theme);
        theme.themeType = 2;
        theme.customColor = 0xFF112233;
        // Each call consumes only the first flag still set, in this order: themeLoaded,
        // customThemeSelected, colorInitialized. The four calls below trace that order.
        theme.themeLoaded = true;
        theme.customThemeSelected = true;
        theme.colorInitialized = false;
        // 1: themeLoaded re-selects the stored type; -1 keeps the custom colour.
        listener.onColorSelected(-1, false);
        assertFalse(theme.themeLoaded);
        assertTrue(theme.customThemeSelected);
        assertEquals(2, theme.themeType);
        assertTrue(theme.colorButtons[2].isSelected());
        assertEquals(0xFF112233, theme.customColor);
        // 2: customThemeSelected selects 9 ("none"), clearing every preset.
        listener.onColorSelected(-1, false);
        assertFalse(theme.customThemeSelected);
        assertEquals(9, theme.themeType);
        assertFalse(theme.colorButtons[2].isSelected());
        // 3: colorInitialized (set by selectColor) is consumed without a change.
        assertTrue(theme.colorInitialized);
        listener.onColorSelected(-1, false);
        assertFalse(theme.colorInitialized);
        assertEquals(9, theme.themeType);
        // 4: no flag left: a picked colour becomes the custom colour, type 8.
        listener.onColorSelected(0xFF445566, true);
        assertEquals(8, theme.themeType);
        assertEquals(0xFF445566, theme.customColor);
    }
}

/*
 * Checks that GuideActivity's start button turns the guide off both in AppSettings and in the
 * main_parameter preferences, and finishes the activity.
 */
package com.example.simplecalculate.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;

/** The first-run guide's start button turns the guide off for good. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void resetSettings() {
        // guideEnable is static and shared by every test in the run, so it is set back to true.
        AppSettings.guideEnable = true;
    }

    @Test
    public void startButtonTurnsGuideOffAndFinishes() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        activity.findViewById(R.id.guide_start_btn).performClick();
        assertFalse(AppSettings.guideEnable);
        // The flag is stored under guideEnable3. A missing key reads as true here, so false proves
        // the button wrote it.
        assertFalse(activity.getSharedPreferences("main_parameter", Context.MODE_PRIVATE).getBoolean("guideEnable3", true));
        assertTrue(activity.isFinishing());
    }
}

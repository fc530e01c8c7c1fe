/*
 * MainActivity is tested by writing its preferences to "main_parameter" before the activity is
 * built: the guide flag, the autoHeight fill-area mode and moreStatistic. Keys are then clicked
 * through click(), which finds an id on whichever of the three ViewPager pages has it and idles
 * the main looper afterwards. Results are read from resultText, calcDisplay, statResultText and
 * fractionDisplay, and saved records are read from LitePal. The activity loads and changes static
 * AppSettings fields, so resetSettings writes fixed values back after each test to keep one test's
 * state out of the next.
 */
package com.example.simplecalculate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.calc.listeners.DateListType;
import com.google.gson.Gson;
import data.CountdownItem;
import helper.RecordHelper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import util.DateUtils;

import settings.AppSettings;

/** The calculator's jobs through MainActivity: keys clicked, display and result read. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void resetSettings() {
        AppSettings.guideEnable = true;
        AppSettings.firstStart = true;
        AppSettings.historySelected = false;
        AppSettings.historyChecked = false;
        AppSettings.autoHeight = 0;
        AppSettings.moreStatistic = false;
        AppSettings.startPager = 1;
        AppSettings.degreeMode = true;
    }

    /** Starts the calculator with the guide off (unless asked) and the given fill-area mode. */
    private void start(int autoHeight, boolean guide) {
        // Written with commit() before buildActivity, so onCreate reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("main_parameter", 0).edit()
                .putBoolean("guideEnable3", guide).putInt("autoHeight", autoHeight)
                .putBoolean("moreStatistic", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs work that setup posted to the main looper, such as a dialog or a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int... ids) {
        for (int id : ids) {
            View key = activity.pageViews.get(0).findViewById(id);
            // Pages are searched in order and the first page holding the id wins; an id found on
            // no page makes pageViews.get throw, which fails the test.
            for (int page = 1; key == null; page++) {
                key = activity.pageViews.get(page).findViewById(id);
            }
            key.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String result() {
        return activity.resultText.getText().toString();
    }

    @Test
    public void startsOnBasicPageWithThreePagesAndShortcuts() {
        start(0, false);
        assertEquals(3, activity.pageViews.size());
        assertNotNull(activity.pageViews.get(0).findViewById(R.id.button324_hex));
        assertNotNull(activity.pageViews.get(1).findViewById(R.id.button041_1));
        assertNotNull(activity.pageViews.get(2).findViewById(R.id.button214_sin));
        // Page 0 holds the radix keys, page 1 the basic keys and page 2 the scientific keys, and
        // the pager opens on page 1.
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
    }

    @Test
    public void shortcutIntentOpensScientificPageWhileRunning() {
        start(0, false);
        // pause, newIntent and resume follow the order Android uses to deliver an intent to a
        // running activity; the startPager extra of 2 selects the scientific page.
        controller.pause().newIntent(new Intent(activity, MainActivity.class)
                .setAction("LOCATION_SHORTCUT1").putExtra("startPager", 2)).resume();
        assertEquals(2, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void guideStartsWhileEnabled() {
        start(0, true);
        // With guideEnable3 set to true, onCreate starts GuideActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void basicPagePreviewsEqualsSavesRecordAndShowsDivisionError() {
        start(0, false);
        click(R.id.button041_1, R.id.button042_2, R.id.button044_a, R.id.button043_3, R.id.button024_m,
                R.id.button031_4);
        // The preview before '=' already honours precedence: 12 + 3 × 4 = 12 + 12 = 24.
        assertEquals("24", result());
        click(R.id.button054_q);
        assertEquals("12+3×4=", activity.calcDisplay.getText().toString());
        assertEquals("24", result());
        // '=' saves one record.
        assertEquals(1, LitePal.findAll(DataBaseCalculate.class).size());

        click(R.id.button041_1, R.id.button014_d, R.id.button051_0, R.id.button054_q);
        // 1 ÷ 0 gives result_err, and the record count stays at 1, so a failed result is not
        // saved.
        assertEquals(activity.getString(R.string.result_err), result());
        assertEquals(1, LitePal.findAll(DataBaseCalculate.class).size());
    }

    @Test
    public void scientificPageSineInDegrees() {
        start(0, false);
        activity.mViewPager.setCurrentItem(2);
        click(R.id.button214_sin, R.id.button143_3, R.id.button151_0, R.id.button154_q);
        // The keys 3 and 0 enter 30, and sin 30° = 0.5 in degree mode.
        assertEquals("0.5", result());

        // the Deg hint switches to radians: sin(π÷2) = 1
        activity.findViewById(R.id.textViewHint1).performClick();
        assertEquals("Rad", activity.hintText1.getText().toString());
        click(R.id.button214_sin, R.id.button234_pi, R.id.button114_d, R.id.button142_2, R.id.button154_q);
        assertEquals("1", result());

        // a long press on '=' turns x^y into x!: 5! = 120
        activity.pageViews.get(2).findViewById(R.id.button154_q).performLongClick();
        // AC clears first, so 5 is entered fresh and '=' applies the factorial.
        click(R.id.button111_ac, R.id.button132_5, R.id.button224_xy, R.id.button154_q);
        assertEquals("120", result());
    }

    @Test
    public void baseConversionPageShowsHex() {
        start(0, false);
        // the result of "=" on the basic page is handed on to the radix keys and RMB
        click(R.id.button041_1, R.id.button042_2, R.id.button024_m, R.id.button043_3, R.id.button054_q);
        activity.mViewPager.setCurrentItem(0);
        click(R.id.button324_hex);
        assertEquals("0024", result().replace(" ", ""));
        click(R.id.button314_big);
        // The same 36 is shown as an uppercase RMB amount.
        assertEquals("叁拾陆元整", result());

        // On the radix page the keys 2, 5, 5 enter 255, which is FF in hex.
        click(R.id.button342_2, R.id.button332_5, R.id.button332_5, R.id.button324_hex);
        // padToNibble pads the hex digits with zeros to a multiple of four.
        assertEquals("00FF", result().replace(" ", ""));
    }

    private double statistic() {
        // Throws if the text is not a number, which the err test below avoids by reading the text
        // directly.
        return Double.parseDouble(activity.statResultText.getText().toString());
    }

    @Test
    public void longPressOnOperatorOpensStatisticsOfSavedResults() {
        start(0, false);
        activity.addButton.performLongClick();
        assertNull(activity.mDialog);
        // Without any saved records, the long press only shows the hint_noHistory toast and
        // creates no dialog.
        assertEquals(activity.getString(R.string.hint_noHistory), ShadowToast.getTextOfLatestToast());

        click(R.id.button042_2, R.id.button052_d, R.id.button032_5, R.id.button054_q, R.id.button031_4,
                R.id.button054_q, R.id.button023_9, R.id.button054_q);
        activity.divideButton.performLongClick();
        assertTrue(activity.mDialog.isShowing());
        // 15.5 is the sum 2.5 + 4 + 9.
        assertEquals(15.5, statistic(), 1e-9);
        activity.historyButtons[1].performClick();
        assertEquals(9, statistic(), 1e-9);
        activity.historyButtons[7].performClick();
        assertEquals(4, statistic(), 1e-9);

        // The rounding check box counts 2.5 as 3; OK keeps the choice and closes the dialog.
        activity.historyButtons[3].performClick();
        activity.mDialog.findViewById(R.id.dialog_history_result_checkBox).performClick();
        // historyButtons[3] gives the sum again, and with rounding it is 3 + 4 + 9 = 16.
        assertEquals(16, statistic(), 1e-9);
        activity.mDialog.findViewById(R.id.dialog_history_result_enter_btn).performClick();
        // OK stores the check box state in the static historyChecked flag.
        assertTrue(AppSettings.historyChecked);
        assertFalse(activity.mDialog.isShowing());

        // A tapped record goes onto the display and the dialog closes.
        activity.subtractButton.performLongClick();
        // Idling lets the dialog's RecyclerView bind its rows so the view holder at position 0
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.mDialog.findViewById(R.id.dialog_history_result_rv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 holds 2.5, the first record saved, so this list runs in table order.
        assertEquals("2.5=", activity.calcDisplay.getText().toString());
        assertFalse(activity.mDialog.isShowing());
    }

    @Test
    public void statisticOfAnUnreadableResultIsErr() {
        start(0, false);
        RecordHelper.saveRecord(new DataBaseCalculate(), "1/0", "1÷0=", "err", "");
        // The record is saved after the activity started, so the activity's list must be reloaded
        // to include it.
        activity.reloadHistory();
        activity.multiplyButton.performLongClick();
        // A result that cannot be parsed as a number shows err instead of a value.
        assertEquals("err", activity.statResultText.getText().toString());
    }

    @Test
    public void historyWheelListsRecordsAndPickRestoresOne() {
        start(1, false);
        click(R.id.button041_1, R.id.button044_a, R.id.button042_2, R.id.button054_q,
                R.id.button043_3, R.id.button024_m, R.id.button031_4, R.id.button054_q);
        assertEquals(View.VISIBLE, activity.historyWheel.getVisibility());
        // autoHeight 1 shows the wheel: the two records 1+2=3 and 3×4=12, with item 1, the newer
        // one, selected.
        assertEquals(2, activity.historyWheel.getAdapter().getItemsCount());
        assertEquals(1, activity.historyWheel.getCurrentItem());
        // a new start shows the wheel at once, on the newest record
        controller.pause().stop().destroy();
        start(1, false);
        assertEquals(View.VISIBLE, activity.historyWheel.getVisibility());
        assertEquals(1, activity.historyWheel.getCurrentItem());

        NumberPicker picker = (NumberPicker) activity.historyWheel.getChildAt(0);
        picker.setValue(0);
        // setValue does not notify the listener, so the test calls it directly with old value 1
        // and new value 0.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 0);
        assertEquals("1+2=", activity.calcDisplay.getText().toString());
        // Item 0 is the older record, 1+2, which is restored to the display and the result.
        assertEquals("3", result());
    }

    @Test
    public void recordPickedInHistoryIsRestoredOnAColdStart() {
        RecordHelper.saveRecord(new DataBaseCalculate(), "1+2", "1+2=", "3", "");
        RecordHelper.saveRecord(new DataBaseCalculate(), "3×4", "3×4=", "12", "");
        // The static flag must already be set when the activity is created, which tells onCreate
        // to read History_index.
        AppSettings.historySelected = true;
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("History_index", 1)).setup().get();
        assertEquals("1+2=", activity.calcDisplay.getText().toString());
        // History_index 1 selects the first record in table order, 1+2.
        assertEquals("3", result());
    }

    @Test
    public void fractionPreviewShowsExactSum() {
        start(2, false);
        click(R.id.button041_1, R.id.button014_d, R.id.button042_2, R.id.button044_a, R.id.button041_1,
                R.id.button014_d, R.id.button043_3);
        // autoHeight 2 shows the fraction preview, where 1÷2 + 1÷3 = 3/6 + 2/6 = 5/6.
        assertEquals(View.VISIBLE, activity.fractionDisplay.getVisibility());
        assertTrue(activity.fractionDisplay.getText().toString(),
                activity.fractionDisplay.getText().toString().contains("\\frac{5}{6}"));
        // 1÷2-1 keeps its sign
        click(R.id.button011_ac, R.id.button041_1, R.id.button014_d, R.id.button042_2, R.id.button034_s,
                R.id.button041_1);
        assertTrue(activity.fractionDisplay.getText().toString(),
                activity.fractionDisplay.getText().toString().contains("{-}\\frac{1}{2}"));
        // 0.29+0.05 is 29/100 + 5/100
        click(R.id.button011_ac, R.id.button051_0, R.id.button052_d, R.id.button042_2, R.id.button023_9,
                R.id.button044_a, R.id.button051_0, R.id.button052_d, R.id.button051_0, R.id.button032_5);
        // 29/100 + 5/100 = 34/100, which the preview shows reduced by 2 to 17/50.
        assertTrue(activity.fractionDisplay.getText().toString(),
                activity.fractionDisplay.getText().toString().contains("\\frac{17}{50}"));
    }

    @Test
    public void keyClicksAndSpeechEnginesAreReleased() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each click sound reports a 50 ms length, so one second of idling lets both finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start(0, false);
        click(R.id.button041_1, R.id.button044_a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One player is created per key click, and every one of them ends released.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
        // each resume binds a new speech engine and shuts down the one before
        TextToSpeech first = activity.textToSpeech;
        controller.pause().resume();
        // The engine bound before the resume has been shut down.
        assertTrue(shadowOf(first).isShutdown());
    }

    @Test
    public void ratingPromptComesAfterInstallAgeAndCancelPutsItOff() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("main_parameter", 0);
        // The install time is set 40 days back, using 86,400,000 ms per day.
        String installed = DateUtils.format(new Date(System.currentTimeMillis() - 40L * 86400000L), "yyyy-MM-dd HH:mm:ss");
        prefs.edit().putString("countdown_list", new Gson().toJson(
                Collections.singletonList(new CountdownItem(0, 0, "default_countdown", installed)))).commit();
        start(0, false);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The rating prompt is the only dialog shown at start.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        prompt.findViewById(R.id.about_dialog_prompt_cancel_Btn).performClick();
        assertFalse(prompt.isShowing());
        List<CountdownItem> stored = new Gson().fromJson(prefs.getString("countdown_list", ""),
                new DateListType(activity).getType());
        // Cancel stores the install age, 40 days, as extraDays.
        assertEquals(40, stored.get(0).extraDays);
        // 40 days no longer passes the threshold of 7-36 days plus extraDays
        controller.pause().resume();
        // The resume opens no new dialog, so the latest is still the cancelled prompt.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }
}

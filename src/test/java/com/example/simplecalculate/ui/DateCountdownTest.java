/*
 * Drives DateActivity and DateCountdownFragment under Robolectric. Each case seeds the
 * countdown_list preference with JSON before the activity starts, opens a row or the add button,
 * edits the fragment's views and presses enter. It then checks the JSON read back with Gson and
 * the list adapter. The main looper is idled after each click, so navigation and LiveData writes
 * are done before the checks.
 */
package com.example.simplecalculate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import androidx.navigation.fragment.NavHostFragment;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.fragment.DateCountdownFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import data.CountdownItem;
import prefs.PreferenceHelper;

/** DateActivity's list and DateCountdownFragment's editing and save rules. */
@RunWith(RobolectricTestRunner.class)
public class DateCountdownTest {
    /**
     * Every seeded list starts with this id 0 item, and the pinning case shows it stays first.
     */
    private static final String INSTALL = "{\"id\":0,\"name\":\"default_countdown\",\"date\":\"2024-01-01 08:00:00\"}";
    private final Context context = RuntimeEnvironment.getApplication();

    private DateActivity start(String json) {
        // The preference is written before the activity is built, so the view model's first load
        // reads this list.
        PreferenceHelper.getInstance(context).putString("countdown_list", json);
        DateActivity activity = Robolectric.buildActivity(DateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the list row at index (index -1: the add button) and returns the detail fragment. */
    private DateCountdownFragment open(DateActivity activity, int index) {
        if (index < 0) {
            activity.findViewById(R.id.countdown_list_add_btn).performClick();
        } else {
            ListView list = activity.findViewById(R.id.countdown_list_lv);
            list.performItemClick(null, index, index);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After the navigation has run, the detail fragment is the nav host's primary navigation
        // fragment.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.date_nav_host);
        return (DateCountdownFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void save(DateCountdownFragment fragment) {
        fragment.enterButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<CountdownItem> stored() {
        return new Gson().fromJson(PreferenceHelper.getInstance(context).preferences.getString("countdown_list", ""),
                new TypeToken<List<CountdownItem>>() { }.getType());
    }

    @Test
    public void addedItemIsSavedAndListed() {
        DateActivity activity = start("[" + INSTALL + "]");
        DateCountdownFragment fragment = open(activity, -1);
        fragment.nameEditText.setText("exam");
        // The date button opens pickerDialog. Its picker is set to 14 days from today and
        // confirmed with its own submit button.
        fragment.dateButton.performClick();
        assertTrue(fragment.pickerDialog.dialog.isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 14);
        fragment.pickerDialog.datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        fragment.pickerDialog.dialog.findViewById(R.id.picker_submit_btn).performClick();
        fragment.typeSpinner.setSelectedIndex(1);
        fragment.numberEditText.setText("3");
        fragment.remarkEditText.setText("hall B");
        // A newly added item starts with the pin switch on.
        assertTrue(fragment.topSwitch.isChecked());
        save(fragment);

        List<CountdownItem> items = stored();
        assertEquals(2, items.size());
        CountdownItem item = items.get(1);
        assertEquals("exam", item.name);
        // The new item gets id 1, one past the install item's 0, and is stored after it.
        assertEquals(1, item.id);
        assertEquals(1, item.type);
        assertEquals(3, item.number);
        assertEquals("hall B", item.remark);
        // Only the day part is compared, since the stored date carries a time after its first ten
        // characters.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), item.date.substring(0, 10));
        ListView list = activity.findViewById(R.id.countdown_list_lv);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("exam"));
    }

    @Test
    public void saveRules() {
        // Three items: the install item, then a with id 1 and b with id 2.
        String three = "[" + INSTALL + ",{\"id\":1,\"name\":\"a\",\"date\":\"2030-01-01 00:00:00\"},"
                + "{\"id\":2,\"name\":\"b\",\"date\":\"2030-02-01 00:00:00\"}]";
        // An empty name saves nothing.
        DateCountdownFragment fragment = open(start(three), 1);
        fragment.nameEditText.setText("");
        save(fragment);
        // The refusal shows a toast, and the stored name stays a.
        assertEquals(context.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("a", stored().get(1).name);

        // An added item saved without a name keeps its editor open; Back drops it from the list,
        // so a later save stores the list without it.
        DateActivity activity = start(three);
        fragment = open(activity, -1);
        // Saving the new item with its empty name fails, so its fragment stays resumed.
        save(fragment);
        assertTrue(fragment.isResumed());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ListView) activity.findViewById(R.id.countdown_list_lv)).getAdapter().getCount());
        // Saving the unchanged row 1 rewrites the list, which must still hold three items.
        save(open(activity, 1));
        assertEquals(3, stored().size());

        // Type 1 needs a number.
        fragment = open(start(three), 1);
        fragment.typeSpinner.setSelectedIndex(1);
        fragment.numberEditText.setText("");
        save(fragment);
        // Type 1 with an empty number is refused, so the stored type stays 0.
        assertEquals(context.getString(R.string.fox_day_npt_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().get(1).type);

        // Pinning moves the item last; the install item stays first.
        fragment = open(start(three), 1);
        assertFalse(fragment.topSwitch.isChecked());
        // The pinned item moves to the end: a, b becomes b, a behind the install item.
        fragment.topSwitch.setChecked(true);
        save(fragment);
        List<CountdownItem> items = stored();
        assertEquals("default_countdown", items.get(0).name);
        assertEquals("b", items.get(1).name);
        assertEquals("a", items.get(2).name);

        // Delete removes the item.
        fragment = open(start(three), 2);
        // Deleting writes the list at once, without a save press: removing b leaves the install
        // item and a.
        fragment.deleteButton.performClick();
        assertEquals(2, stored().size());
        assertEquals("a", stored().get(1).name);
    }
}

/*
 * Runs AccountsActivity under Robolectric and checks the add dialog's input rules, the type codes
 * and amounts stored, the list on each tab, the summary totals and the config page. Saved entries
 * reach the lists asynchronously, so checks that depend on them poll with await, idling the main
 * looper between short sleeps. Each test gets a fresh activity from setUp, and tearDown takes it
 * through pause, stop and destroy.
 */
package com.example.simplecalculate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.AccountListFragment;

import data.AccountEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The tally: add entries through the dialog, the lists, the summary and the config page. */
@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {
    /**
     * The controller is kept so tearDown and the restart case can drive the later lifecycle steps
     * of the same activity.
     */
    private ActivityController<AccountsActivity> controller;
    private AccountsActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AccountsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s limit, and a condition still false after that fails the
        // test.
        for (int i = 0; i < 500 && !condition.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.get());
    }

    /** The rows of the list shown, each "type|amount|note". */
    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.account_list_rv);
        // The list is measured and laid out at a fixed 1080×2000; without this pass the
        // RecyclerView binds no rows and has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.account_item_type_tv)).getText() + "|"
                + ((TextView) row.findViewById(R.id.account_item_amount_tv)).getText() + "|"
                + ((TextView) row.findViewById(R.id.account_item_note_tv)).getText());
        }
        return rows;
    }

    /** The entries the list shown holds, as read from the database. */
    private List<AccountEntry> listed() {
        RecyclerView list = activity.findViewById(R.id.account_list_rv);
        // This reads the adapter's entries rather than the rows, so it sees what was loaded before
        // any layout. It gives an empty list when the current tab shows no list.
        return list == null ? new ArrayList<>() : ((AccountListFragment.EntryAdapter) list.getAdapter()).entries;
    }

    /** Opens the add dialog, types the amount, picks the type (-1: keep) and saves. */
    private Dialog add(String amount, int type, String note) {
        // activity.dialog is read right after the click, so it is the dialog just opened.
        activity.actionView.performClick();
        Dialog dialog = activity.dialog;
        ((EditText) dialog.findViewById(R.id.account_amount_et)).setText(amount);
        // A negative type leaves the type the spinner starts with.
        if (type >= 0) {
            ((NiceSpinner) dialog.findViewById(R.id.account_type_sp)).setSelectedIndex(type);
        }
        ((EditText) dialog.findViewById(R.id.account_note_et)).setText(note);
        dialog.findViewById(R.id.account_save_btn).performClick();
        return dialog;
    }

    /** Taps the dialog's spinner and picks the item at position from its list. */
    private static void pick(Dialog dialog, int spinner, int position) {
        // Clicking a NiceSpinner opens a ListPopupWindow; the shadow's latest popup is that one,
        // and clicking its row selects the position.
        dialog.findViewById(spinner).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    @Test
    public void subtypeShownIsSubtypeStored() throws Exception {
        // An expense of type Transport makes Transport the type the next dialog starts with.
        activity.actionView.performClick();
        ((EditText) activity.dialog.findViewById(R.id.account_amount_et)).setText("-5");
        pick(activity.dialog, R.id.account_type_sp, 1);
        activity.dialog.findViewById(R.id.account_save_btn).performClick();
        // The next dialog: 7, then Expense in the sign spinner.
        activity.actionView.performClick();
        Dialog dialog = activity.dialog;
        ((EditText) dialog.findViewById(R.id.account_amount_et)).setText("7");
        pick(dialog, R.id.account_sign_sp, 1);
        // After the sign is switched to expense, the spinners show Food / Breakfast rather than
        // the type of the first entry.
        assertEquals("Food / Breakfast", ((NiceSpinner) dialog.findViewById(R.id.account_type_sp)).getText()
            + " / " + ((NiceSpinner) dialog.findViewById(R.id.account_subtype_sp)).getText());
        dialog.findViewById(R.id.account_save_btn).performClick();
        await(() -> listed().size() == 2);
        // The stored code must match what was shown, 101, for the amount 7, which is stored as 700
        // hundredths.
        assertEquals("101", listed().stream().filter(e -> e.amount == 700).findFirst().get().typeCode);
    }

    @Test
    public void addedExpenseIsListedAndStaysAfterRestart() throws Exception {
        activity.actionView.performClick();
        Dialog dialog = activity.dialog;
        EditText amount = dialog.findViewById(R.id.account_amount_et);
        amount.setText("-12.345");
        // Cut to two decimals; the "-" turns the sign and the type list to expense.
        assertEquals("-12.34", amount.getText().toString());
        assertEquals(1, ((NiceSpinner) dialog.findViewById(R.id.account_sign_sp)).getSelectedIndex());
        assertEquals("Food", ((NiceSpinner) dialog.findViewById(R.id.account_type_sp)).getText().toString());
        ((EditText) dialog.findViewById(R.id.account_note_et)).setText("lunch");
        dialog.findViewById(R.id.account_save_btn).performClick();
        // A valid save closes the dialog.
        assertFalse(dialog.isShowing());

        await(() -> listed().size() == 1);
        // A row shows type and subtype joined by "-", the amount with two decimals and no sign,
        // and the note.
        assertEquals(List.of("Food-Breakfast|12.34|lunch"), rows());
        AccountEntry stored = listed().get(0);
        // The amount is kept as a whole number of hundredths, so 12.34 becomes 1234.
        assertEquals(1234, stored.amount);
        assertEquals("101", stored.typeCode);
        assertTrue(stored.expense);

        // A fresh activity after destroy proves the entry comes back from storage, not from
        // memory.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AccountsActivity.class).setup();
        activity = controller.get();
        await(() -> listed().size() == 1);
        assertEquals(List.of("Food-Breakfast|12.34|lunch"), rows());
    }

    @Test
    public void typeCodesAmountsAndTotals() throws Exception {
        // An amount that is no number stores nothing and keeps the dialog open.
        for (String amount : new String[] {"", ".", "-.", "1..2"}) {
            ShadowToast.reset();
            Dialog dialog = add(amount, -1, "");
            // Every refused amount shows this same toast.
            assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            // Dismissed by hand, so the next round's dialog is the only one showing.
            dialog.dismiss();
        }

        // Income: 10 + type. "1.2345" loses one digit per pass: 1.235, then 1.23.
        add("1.2345", 3, "");
        // After an income save the activity is on the income tab, so listed() reads the income
        // list: type 3 gives code 13, and 1.23 is stored as 123.
        await(() -> activity.navController.getCurrentDestination().getId() == R.id.navigation_income
            && listed().size() == 1);
        assertEquals("13", listed().get(0).typeCode);
        assertEquals(123, listed().get(0).amount);

        // Expense: 100 + type * 10 + subtype + 1, but type 4 (no subtypes) without the + 1.
        add("-4", 2, "");
        add("-6", 4, "");
        // -4 with type 2 and the first subtype gives 100 + 20 + 0 + 1 = 121; -6 with type 4 gives
        // 100 + 40 = 140.
        await(() -> activity.navController.getCurrentDestination().getId() == R.id.navigation_expense
            && listed().size() == 2);
        List<String> codes = new ArrayList<>();
        for (AccountEntry entry : listed()) {
            codes.add(entry.typeCode);
        }
        assertTrue(codes.containsAll(List.of("121", "140")));

        // The summary should show 1.23 income and 4 + 6 = 10.00 expense, both with two decimals.
        activity.navLayout.setSelectedItemId(R.id.navigation_summary);
        TextView[] totals = new TextView[2];
        // The summary view exists only after navigation has run, so the text view is looked up
        // inside the poll until it is found and shows the total.
        await(() -> (totals[0] = activity.findViewById(R.id.account_income_total_tv)) != null
            && "1.23".contentEquals(totals[0].getText()));
        totals[1] = activity.findViewById(R.id.account_expense_total_tv);
        assertEquals("10.00", totals[1].getText().toString());
    }

    @Test
    public void uncheckingRememberPasswordShowsHint() throws Exception {
        activity.navLayout.setSelectedItemId(R.id.navigation_config);
        await(() -> activity.findViewById(R.id.account_remember_cb) != null);
        CheckBox remember = activity.findViewById(R.id.account_remember_cb);
        // The config page's remember box starts checked; unchecking it shows the
        // account_hint_forgot_pssd text as a toast.
        assertTrue(remember.isChecked());
        remember.performClick();
        assertEquals(activity.getString(R.string.account_hint_forgot_pssd), ShadowToast.getTextOfLatestToast());
    }
}

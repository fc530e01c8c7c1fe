/*
 * Before each test, three records are saved through RecordHelper into the LitePal table in the
 * order 1+1, 2+2, 3+3, and then HistoryActivity is opened on them. Under Robolectric the
 * RecyclerView creates no rows until it is measured and laid out, so rows() forces a layout and
 * returns each visible row as text|time, with |note added when a note is shown. menu() relies on
 * that layout to long-press a row and press a button in the record menu. Assertions check both the
 * shown rows and what LitePal has stored, and tearDown resets the static historySelected flag that
 * tapping a record sets.
 */
package com.example.simplecalculate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;

import helper.RecordHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/** The history screen: list, record menu (copy, delete, note), tap to reuse, clear all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private HistoryActivity activity;

    @Before
    public void setUp() {
        // The save order here is the table order that findAll returns and that History_index
        // counts in.
        RecordHelper.saveRecord(new DataBaseCalculate(), "1+1", "1+1=", "2", "10:01");
        RecordHelper.saveRecord(new DataBaseCalculate(), "2+2", "2+2=", "4", "10:02");
        RecordHelper.saveRecord(new DataBaseCalculate(), "3+3", "3+3=", "6", "10:03");
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppSettings.historySelected = false;
    }

    /** Texts of the list rows as shown, top to bottom. */
    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.history_recyclerView);
        // The fixed 2000 px height is tall enough for all three rows to be bound as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView note = row.findViewById(R.id.history_item_note_tv);
            rows.add(((TextView) row.findViewById(R.id.history_item_text_tv)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.history_item_time_tv)).getText()
                    + (note.getVisibility() == View.VISIBLE ? "|" + note.getText() : ""));
        }
        // The row text holds the expression and the result separated by a newline, as in
        // "3+3=\n6".
        return rows;
    }

    /** Long-presses row `row` and clicks `button` in the record menu; returns the dialog it opened, if any. */
    private Dialog menu(int row, int button) {
        // Called only for its layout; without it getChildAt(row) returns null.
        rows();
        RecyclerView list = activity.findViewById(R.id.history_recyclerView);
        list.getChildAt(row).performLongClick();
        // The latest dialog at this point is the record menu that the long press opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling runs posted work so that a dialog opened by the button is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // If the button opened no dialog, this is the menu dialog again.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsNewestFirst_copyAndDeleteThroughTheMenu() {
        assertEquals(List.of("3+3=\n6|10:03", "2+2=\n4|10:02", "1+1=\n2|10:01"), rows());

        menu(0, R.id.history_menu_copy_btn);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3+3=\n6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_hint), ShadowToast.getTextOfLatestToast());

        // Row 2 is the oldest record, 1+1; after deleting it, the first stored record is 2+2,
        // which shows the database row is gone as well.
        menu(2, R.id.history_menu_delete_btn);
        assertEquals(List.of("3+3=\n6|10:03", "2+2=\n4|10:02"), rows());
        List<DataBaseCalculate> stored = LitePal.findAll(DataBaseCalculate.class);
        assertEquals(2, stored.size());
        assertEquals("2+2=", stored.get(0).getCalculateDisplay());
    }

    @Test
    public void noteIsSavedAndAnEmptyNoteClearsIt() {
        // Row 1 is 2+2, and it is also index 1 of findAll, because the middle record is in the
        // same place in both orders.
        Dialog note = menu(1, R.id.history_menu_note_btn);
        ((EditText) note.findViewById(R.id.history_dialog_add_note_content_et)).setText("rent");
        note.findViewById(R.id.history_dialog_add_note_enter_Btn).performClick();
        assertEquals("2+2=\n4|10:02|rent", rows().get(1));
        assertEquals("rent", LitePal.findAll(DataBaseCalculate.class).get(1).getNoteStr());
        // Reopened, the screen still shows it.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("2+2=\n4|10:02|rent", rows().get(1));

        note = menu(1, R.id.history_menu_note_btn);
        EditText input = note.findViewById(R.id.history_dialog_add_note_content_et);
        // The note dialog opens with the saved note already filled in.
        assertEquals("rent", input.getText().toString());
        input.setText("");
        note.findViewById(R.id.history_dialog_add_note_enter_Btn).performClick();
        assertEquals("2+2=\n4|10:02", rows().get(1));
        // An empty note is stored as an empty string, and the row then hides its note view.
        assertEquals("", LitePal.findAll(DataBaseCalculate.class).get(1).getNoteStr());
    }

    /** Rows run newest first, MainActivity's History_index is 1-based in table order. */
    @Test
    public void tapReusesThatRecord() {
        rows();
        RecyclerView list = activity.findViewById(R.id.history_recyclerView);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // With three records, row position p maps to 3 − p: row 0, the newest record 3+3, gives 3.
        assertEquals(3, started.getIntExtra("History_index", -1));
        assertTrue(AppSettings.historySelected);
        // Tapping a record also closes the history screen.
        assertTrue(activity.isFinishing());

        // A new screen is needed because the previous one is finishing.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        rows();
        ((RecyclerView) activity.findViewById(R.id.history_recyclerView)).getChildAt(2).performClick();
        // Row 2 is the oldest record, 1+1, so 3 − 2 = 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("History_index", -1));
    }

    @Test
    public void clearAsksFirst_cancelKeepsAndConfirmEmpties() {
        // Both the floating button and the title button open the same prompt dialog, with the same
        // button ids.
        activity.findViewById(R.id.button_emptyFab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.about_dialog_prompt_cancel_Btn).performClick();
        // Cancel leaves all three records in place.
        assertEquals(3, rows().size());

        activity.findViewById(R.id.history_title_clear_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.about_dialog_prompt_enter_Btn).performClick();
        assertEquals(0, rows().size());
        assertEquals(0, LitePal.findAll(DataBaseCalculate.class).size());
        // Confirming empties the list and the table, and also closes the prompt.
        assertTrue(!dialog.isShowing());
    }
}

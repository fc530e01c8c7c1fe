/*
 * Save button of the note dialog opened from the history list. It writes the typed text as the
 * note of records.get(index), stores it with LitePal by the record's id, reloads records,
 * refreshes the adapter and closes the dialog.
 */
package app.calc.listeners;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;

import util.DialogUtils;

public final class NoteSaveClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    public final AlertDialog dialog;
    public final EditText input;
    /**
     * Index into HistoryActivity.records, already converted from the adapter position by the
     * caller.
     */
    public final int index;

    @Override
    public final void onClick(View v) {
        HistoryActivity it = this.activity;
        int position = this.index;
        EditText noteInput = this.input;
        AlertDialog current = this.dialog;
        DialogUtils.hideKeyboard(it, v);

        String note = noteInput.getText().toString();
        DataBaseCalculate careOfRecords = it.records.get(position);
        String noteText = "";
        if (note != null) {
            noteText = note;
        }
        careOfRecords.setNoteStr(noteText);

        careOfRecords.update(careOfRecords.getId());
        // Reloading after the update keeps the in-memory list in step with the stored row.
        it.loadRecords();
        it.historyAdapter.notifyDataSetChanged();
        current.dismiss();
    }

    public NoteSaveClickListener(HistoryActivity it, int position, EditText editText, AlertDialog dialog) {
        this.activity = it;
        this.index = position;
        this.input = editText;
        this.dialog = dialog;
    }
}

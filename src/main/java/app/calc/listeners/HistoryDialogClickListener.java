/*
 * Click handler for buttons in history-screen dialogs. Kind 0 confirms clearing all history: it
 * empties the in-memory list, refreshes the adapter, deletes every DataBaseCalculate row, resets
 * historyCount and raises AppSettings.historyChanged. Any other kind hides the soft keyboard and
 * closes the dialog, which is how the note dialog's cancel button uses it.
 */
package app.calc.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;

import org.litepal.LitePal;

import settings.AppSettings;
import util.DialogUtils;

public final class HistoryDialogClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                HistoryActivity it = this.activity;
                AlertDialog current = this.dialog;
                // With an empty list nothing is deleted or flagged, but the dialog is still
                // dismissed below.
                if (!it.historyItems.isEmpty()) {
                    it.historyItems.clear();
                    it.historyAdapter.notifyDataSetChanged();
                    LitePal.deleteAll(DataBaseCalculate.class);
                    it.historyCount = 0;
                    AppSettings.historyChanged = true;
                }
                current.dismiss();
            }
            default -> {
                HistoryActivity it = this.activity;
                AlertDialog current = this.dialog;
                DialogUtils.hideKeyboard(it, v);
                current.dismiss();
            }
        }
    }

    public HistoryDialogClickListener(HistoryActivity it, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = it;
        this.dialog = dialog;
    }
}

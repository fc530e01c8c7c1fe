/*
 * One object serves three owners, chosen by the constructor: the long-press menu of a history
 * record in HistoryActivity, the toolbar menu of ThemeActivity, and the left wheel of
 * DataSelectDialog. Each callback casts owner to the type it expects, so an instance must only be
 * registered for the callback matching its owner. The long-press menu builds its own dialog and
 * gives it to each button's listener so they can close it.
 */
package handler;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.contrarywind.listener.OnItemSelectedListener;
import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import adapter.HistoryAdapter;
import app.calc.listeners.CopyUrlClickListener;
import app.calc.listeners.HistoryItemDialogListener;

/**
 * The constructor picks the use: a history record's long press opens the record menu
 * (HistoryActivity), the theme toolbar's menu returns the chosen theme (ThemeActivity), the left
 * wheel sets leftIndex (DataSelectDialog).
 */
public final class HistoryRecordListener implements HistoryAdapter.RecordListener,
        Toolbar.OnMenuItemClickListener, OnItemSelectedListener {
    public final Object owner;

    public HistoryRecordListener(HistoryActivity it) {
        this.owner = it;
    }

    public HistoryRecordListener(ThemeActivity it) {
        this.owner = it;
    }

    public HistoryRecordListener(DataSelectDialog it) {
        this.owner = it;
    }

    /** 长按历史记录: 删除、备注、复制 */
    @Override
    public void onLongItemClick(View view, int position) {
        HistoryActivity it = (HistoryActivity) owner;
        // Inflated without attaching to a parent, since the dialog takes the view as its content.
        View menuView = LayoutInflater.from(it).inflate(R.layout.dialog_history_menu_layout, null, false);
        AlertDialog dialog = new AlertDialog.Builder(it).setView(menuView).create();
        // Delete and note use the same listener class and are told apart only by argument order:
        // position then dialog for delete, dialog then position for note.
        menuView.findViewById(R.id.history_menu_delete_btn).setOnClickListener(new HistoryItemDialogListener(it, position, dialog));
        menuView.findViewById(R.id.history_menu_note_btn).setOnClickListener(new HistoryItemDialogListener(it, dialog, position));
        // The text is read now, at the long press, so the copy uses the record as it was when the
        // menu opened.
        menuView.findViewById(R.id.history_menu_copy_btn).setOnClickListener(new CopyUrlClickListener(it, it.historyItems.get(position).text, dialog));
        dialog.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ((ThemeActivity) owner).returnResult();
        return true;
    }

    @Override
    public void onItemSelected(int index) {
        ((DataSelectDialog) owner).leftIndex = index;
    }
}

/*
 * Builds an account entry from the add-entry dialog's inputs and saves it when the amount is a
 * valid number. On click it fills the shared entry from the activity's calendar and the spinners,
 * checks the amount text, then converts it to hundredths. It inserts the entry on an IO thread
 * through the AccountManager's DAO, stores the account index in the config, switches the expense
 * or income mode and closes the dialog.
 */
package app.calc.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.google.gson.Gson;

import account.AccountManager;
import account.SaveCallback;
import data.AccountEntry;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;
import util.ColorUtils;
import util.DateUtils;
import util.DialogUtils;

import java.math.BigDecimal;

import org.angmarch.views.NiceSpinner;

public final class SaveAccountClickListener implements View.OnClickListener {
    private final EditText noteInput;
    private final NiceSpinner typeSpinner;
    private final EditText amountText;
    private final AccountEntry entry;
    private final AccountsActivity activity;
    private final NiceSpinner categorySpinner;
    private final NiceSpinner subtypeSpinner;

    public SaveAccountClickListener(AccountsActivity activity, AccountEntry entry,
        EditText noteInput, NiceSpinner categorySpinner, NiceSpinner typeSpinner,
        NiceSpinner subtypeSpinner, EditText amountText) {
        this.activity = activity;
        this.entry = entry;
        this.noteInput = noteInput;
        this.categorySpinner = categorySpinner;
        this.typeSpinner = typeSpinner;
        this.subtypeSpinner = subtypeSpinner;
        this.amountText = amountText;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.hideKeyboard(activity, view);
        entry.timestamp = activity.calendar.getTime();
        entry.dateText = DateUtils.format(activity.calendar.getTime(),
            "yyyy-MM-dd'T'HH:mm:ss'Z'");
        entry.note = DialogUtils.isNotEmpty(noteInput.getText().toString()) ? noteInput.getText().toString() : "";
        // Category index 0 means income; any other index marks the entry as an expense.
        entry.expense = categorySpinner.getSelectedIndex() != 0;
        // Income codes are 10 plus the type index, so type 2 gives 12; expense codes are 100 +
        // type*10 + subtype, with the subtype offset by one except at type 4, so type 1 subtype 2
        // gives 113 and type 4 subtype 0 gives 140.
        var typeCode = categorySpinner.getSelectedIndex() == 0 ? typeSpinner.getSelectedIndex()
            + 10 :
            100 + typeSpinner.getSelectedIndex() * 10 + (typeSpinner.getSelectedIndex() != 4 ?
                subtypeSpinner.getSelectedIndex() + 1 :
                subtypeSpinner.getSelectedIndex());
        entry.typeCode = String.valueOf(typeCode);
        entry.typeName = ColorUtils.getTypeName(typeCode, activity);
        // The sign is kept in entry.expense, and with the minus removed and the pattern allowing
        // only a plus, the stored amount is never negative.
        var string = amountText.getText().toString().replace("-", "");
        // On input that is no number (no digits, or a second dot) only the toast shows, but the
        // entry fields above have already been overwritten.
        if (!string.replaceAll("[,]", "").matches("[+]?([0-9]+[.]?[0-9]*|[.][0-9]+)")) {
            Toast.makeText(activity.getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Stored in hundredths: "1,234.56" becomes 123456. Extra decimals are truncated by
            // longValue.
            entry.amount = new BigDecimal(string.replaceAll("[,]", "")).multiply(
                new BigDecimal("100")).longValue();
            Timber.tag("AccountActivity").i("插入的账单数据:%s", new Gson().toJson(entry));
            AccountManager manager = activity.accountManager;
            AccountEntry[] entries = {entry};
            // subscribeOn moves the insert to an IO thread; the lines after it run at once without
            // waiting for the insert to finish.
            manager.database.accountDao.insert(entries)
                .subscribeOn(Schedulers.io())
                .subscribe(new SaveCallback(manager, entries));
            activity.accountManager.getConfigHolder()
                .getValue().accountIndex = entry.accountIndex;
            activity.accountManager.switchMode(entry.expense);
            activity.dialog.dismiss();
        }
    }
}

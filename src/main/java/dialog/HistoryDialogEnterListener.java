/*
 * Click listener for the OK button of the statistics dialog in MainActivity, writing the check box
 * state into a static setting before dismissing the activity's current dialog.
 */
package dialog;

import android.view.View;
import android.widget.CheckBox;

import com.example.simplecalculate.ui.activity.MainActivity;

import settings.AppSettings;

/**
 * OK of the statistics dialog: keeps the rounding check box state for the next opening and closes
 * the dialog.
 */
public class HistoryDialogEnterListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;

    public HistoryDialogEnterListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Stored only in the static field, so it lasts while the process lives; nothing here
        // writes it to the preferences file.
        AppSettings.historyChecked = checkBox.isChecked();
        activity.mDialog.dismiss();
    }
}

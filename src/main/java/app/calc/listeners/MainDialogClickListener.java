/*
 * Click handler for MainActivity buttons, picked by kind. Kind 0 dismisses the activity's mDialog.
 * Kinds 1, 2, 3 and any other value set historyButtonIndex to 1, 3, 5 and 7 and then call
 * updateHistoryButtons. MainModeClickListener sets the even indices the same way.
 */
package app.calc.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;

public final class MainDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                AlertDialog dialog = this.activity.mDialog;
                // mDialog can be null, and then the click does nothing.
                if (dialog != null) dialog.dismiss();
            }
            case 1 -> {
                // The index is written before updateHistoryButtons() so the refresh runs with the
                // new value.
                activity.historyButtonIndex = 1;
                activity.updateHistoryButtons();
            }
            case 2 -> {
                activity.historyButtonIndex = 3;
                activity.updateHistoryButtons();
            }
            case 3 -> {
                activity.historyButtonIndex = 5;
                activity.updateHistoryButtons();
            }
            default -> {
                activity.historyButtonIndex = 7;
                activity.updateHistoryButtons();
            }
        }
    }

    public MainDialogClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }
}

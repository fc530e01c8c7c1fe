/*
 * Sets MainActivity.historyButtonIndex to an even value by kind and then refreshes through
 * updateHistoryButtons: kind 0 gives 0, 1 gives 2, 2 gives 4, and any other kind gives 6. For
 * example, kind 1 stores 2. The odd values come from MainDialogClickListener.
 */
package app.calc.listeners;

import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;

public final class MainModeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                activity.historyButtonIndex = 0;
                activity.updateHistoryButtons();
            }
            case 1 -> {
                activity.historyButtonIndex = 2;
                activity.updateHistoryButtons();
            }
            case 2 -> {
                activity.historyButtonIndex = 4;
                activity.updateHistoryButtons();
            }
            default -> {
                // Any kind other than 0, 1 and 2, negatives included, ends up here.
                activity.historyButtonIndex = 6;
                activity.updateHistoryButtons();
            }
        }
    }

    public MainModeClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }
}

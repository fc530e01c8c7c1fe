/*
 * Holds a settings activity, its choice dialog and a kind. HistoryItemDialogListener reads the
 * kind to decide which setting the chosen option updates.
 */
package app.calc.listeners;

import android.app.AlertDialog;

import com.example.simplecalculate.ui.activity.SettingsActivity;

public final class SettingsChoiceState implements SettingsActivity.OptionCallback {
    public final SettingsActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    public SettingsChoiceState(SettingsActivity it, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = it;
        this.dialog = dialog;
    }
}

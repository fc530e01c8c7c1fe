/*
 * Opens one settings dialog per click, chosen by the mode given at construction: 0 for decimal
 * places, 1 for theme mode, 2 for launching ThemeActivity, and anything else for view height. Each
 * dialog branch inflates its layout, gathers the option buttons and their radio buttons, and hands
 * them to SettingsActivity.showOptionDialog with the currently stored level and a
 * SettingsChoiceState bound to the new dialog.
 */
package app.calc.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;

public final class SettingsDialogClickListener implements View.OnClickListener {
    private final int mode;

    public SettingsDialogClickListener(SettingsActivity settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    private final SettingsActivity settings;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // A new view and dialog are built on every click, so no dialog state carries over
                // between openings.
                View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_setting_decimal_point_layout, null);
                // create() only builds the dialog; nothing in this branch calls show().
                AlertDialog dialog = new AlertDialog.Builder(settings).setView(dialogView).create();
                // Both arrays list the five options in the same order, so index i of buttons and
                // of radioButtons belongs to the same option row.
                Button[] buttons = new Button[5];
                Button[] radioButtons = new Button[5];
                buttons[0] = dialogView.findViewById(R.id.dialog_setting_decimal_2_btn);
                buttons[1] = dialogView.findViewById(R.id.dialog_setting_decimal_5_btn);
                buttons[2] = dialogView.findViewById(R.id.dialog_setting_decimal_7_btn);
                buttons[3] = dialogView.findViewById(R.id.dialog_setting_decimal_11_btn);
                buttons[4] = dialogView.findViewById(R.id.dialog_setting_decimal_15_btn);
                radioButtons[0] = dialogView.findViewById(R.id.dialog_setting_decimal_2_radio_btn);
                radioButtons[1] = dialogView.findViewById(R.id.dialog_setting_decimal_5_radio_btn);
                radioButtons[2] = dialogView.findViewById(R.id.dialog_setting_decimal_7_radio_btn);
                radioButtons[3] = dialogView.findViewById(R.id.dialog_setting_decimal_11_radio_btn);
                radioButtons[4] = dialogView.findViewById(R.id.dialog_setting_decimal_15_radio_btn);
                // scaleLevel is passed as the current choice; the last SettingsChoiceState
                // argument, 2 here, is distinct for each of the six dialogs across this listener
                // (0, 1, 2) and SettingsOptionClickListener (3, 4, 5).
                settings.showOptionDialog(dialog, buttons, radioButtons,
                    (Button) dialogView.findViewById(R.id.dialog_setting_decimal_point_cancel_btn),
                    settings.scaleLevel, new SettingsChoiceState(settings, dialog, 2));
            }
            case 1 -> {
                View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_setting_theme_mode_layout, null);
                AlertDialog dialog = new AlertDialog.Builder(settings).setView(dialogView).create();
                // Three options here, light, dark and default by their view ids, kept at matching
                // indexes in both arrays.
                Button[] buttons = new Button[3];
                Button[] radioButtons = new Button[3];
                buttons[0] = dialogView.findViewById(R.id.dialog_setting_theme_mode_light_btn);
                buttons[1] = dialogView.findViewById(R.id.dialog_setting_theme_mode_dark_btn);
                buttons[2] = dialogView.findViewById(R.id.dialog_setting_theme_mode_default_btn);
                radioButtons[0] = dialogView.findViewById(R.id.dialog_setting_theme_mode_light_radio_btn);
                radioButtons[1] = dialogView.findViewById(R.id.dialog_setting_theme_mode_dark_radio_btn);
                radioButtons[2] = dialogView.findViewById(R.id.dialog_setting_theme_mode_default_radio_btn);
                settings.showOptionDialog(dialog, buttons, radioButtons,
                    (Button) dialogView.findViewById(R.id.dialog_setting_theme_mode_cancel_btn),
                    settings.themeMode, new SettingsChoiceState(settings, dialog, 1));
            }
            case 2 -> {
                Intent intent = new Intent(settings, ThemeActivity.class);
                // No options bundle is passed; the result comes back through the callback
                // registered with settings.resultLauncher.
                settings.resultLauncher.launch(intent, null);
            }
            // Every mode other than 0, 1 and 2 falls through to the view-height dialog, which uses
            // heightLevel and code 0.
            default -> {
                View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_setting_view_height_layout, null);
                AlertDialog dialog = new AlertDialog.Builder(settings).setView(dialogView).create();
                Button[] buttons = new Button[3];
                Button[] radioButtons = new Button[3];
                buttons[0] = dialogView.findViewById(R.id.dialog_setting_height_default_btn);
                buttons[1] = dialogView.findViewById(R.id.dialog_setting_height_medium_history_btn);
                buttons[2] = dialogView.findViewById(R.id.dialog_setting_height_medium_fraction_btn);
                radioButtons[0] = dialogView.findViewById(R.id.dialog_setting_height_default_radio_btn);
                radioButtons[1] = dialogView.findViewById(R.id.dialog_setting_height_medium_history_radio_btn);
                radioButtons[2] = dialogView.findViewById(R.id.dialog_setting_height_medium_fraction_radio_btn);
                settings.showOptionDialog(dialog, buttons, radioButtons,
                    (Button) dialogView.findViewById(R.id.dialog_setting_view_height_cancel_Btn),
                    settings.heightLevel, new SettingsChoiceState(settings, dialog, 0));
            }
        }
    }
}

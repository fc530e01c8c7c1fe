/*
 * Opens the remaining settings dialogs on click, selected by the constructor's mode: 0 for digit
 * grouping by 3 or 4, 1 for degree or radian trigonometry, and any other value for the interface
 * language. Each branch inflates a fresh layout, collects each option's button and radio button at
 * the same index, and calls SettingsActivity.showOptionDialog with the matching stored setting and
 * a SettingsChoiceState tied to that dialog.
 */
package app.calc.listeners;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.SettingsActivity;

public final class SettingsOptionClickListener implements View.OnClickListener {
    private final SettingsActivity settings;

    public SettingsOptionClickListener(SettingsActivity settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    private final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // The layout is inflated with no parent; it only gets one once the dialog built
                // from it attaches the view.
                View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_setting_separator_number_layout, null);
                AlertDialog dialog = new AlertDialog.Builder(settings).setView(dialogView).create();
                Button[] buttons = new Button[2];
                Button[] radioButtons = new Button[2];
                buttons[0] = dialogView.findViewById(R.id.dialog_setting_separator_3_btn);
                buttons[1] = dialogView.findViewById(R.id.dialog_setting_separator_4_btn);
                radioButtons[0] = dialogView.findViewById(R.id.dialog_setting_separator_3_radio_btn);
                radioButtons[1] = dialogView.findViewById(R.id.dialog_setting_separator_4_radio_btn);
                // spaceLevel is the stored grouping choice, and 4 is this dialog's number among
                // the six codes, 0 to 5, used with SettingsChoiceState.
                settings.showOptionDialog(dialog, buttons, radioButtons,
                    (Button) dialogView.findViewById(R.id.dialog_setting_separator_number_cancel_Btn),
                    settings.spaceLevel, new SettingsChoiceState(settings, dialog, 4));
            }
            case 1 -> {
                View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_setting_trigonometric_layout, null);
                AlertDialog dialog = new AlertDialog.Builder(settings).setView(dialogView).create();
                Button[] buttons = new Button[2];
                Button[] radioButtons = new Button[2];
                // Index 0 holds the degree option and index 1 the radian option, per their view
                // ids.
                buttons[0] = dialogView.findViewById(R.id.dialog_setting_trigonometric_deg_btn);
                buttons[1] = dialogView.findViewById(R.id.dialog_setting_trigonometric_rad_btn);
                radioButtons[0] = dialogView.findViewById(R.id.dialog_setting_trigonometric_deg_radio_btn);
                radioButtons[1] = dialogView.findViewById(R.id.dialog_setting_trigonometric_rad_radio_btn);
                // trigonometricLevel and code 3 belong to this dialog.
                settings.showOptionDialog(dialog, buttons, radioButtons,
                    (Button) dialogView.findViewById(R.id.dialog_setting_trigonometric_cancel_btn),
                    settings.trigonometricLevel, new SettingsChoiceState(settings, dialog, 3));
            }
            // Any mode other than 0 and 1 lands here, so an unexpected mode opens the language
            // dialog rather than doing nothing.
            default -> {
                View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_setting_language_type_layout, null);
                AlertDialog dialog = new AlertDialog.Builder(settings).setView(dialogView).create();
                // Four options, system, simplified, traditional and English by view id, in that
                // order in both arrays.
                Button[] buttons = new Button[4];
                Button[] radioButtons = new Button[4];
                buttons[0] = dialogView.findViewById(R.id.dialog_setting_language_type_system_btn);
                buttons[1] = dialogView.findViewById(R.id.dialog_setting_language_type_simplified_btn);
                buttons[2] = dialogView.findViewById(R.id.dialog_setting_language_type_traditional_btn);
                buttons[3] = dialogView.findViewById(R.id.dialog_setting_language_type_english_btn);
                radioButtons[0] = dialogView.findViewById(R.id.dialog_setting_language_type_system_radio_btn);
                radioButtons[1] = dialogView.findViewById(R.id.dialog_setting_language_type_simplified_radio_btn);
                radioButtons[2] = dialogView.findViewById(R.id.dialog_setting_language_type_traditional_radio_btn);
                radioButtons[3] = dialogView.findViewById(R.id.dialog_setting_language_type_english_radio_btn);
                // languageType is the current choice and 5 is this dialog's code.
                settings.showOptionDialog(dialog, buttons, radioButtons,
                    (Button) dialogView.findViewById(R.id.dialog_setting_language_type_cancel_btn),
                    settings.languageType, new SettingsChoiceState(settings, dialog, 5));
            }
        }
    }
}

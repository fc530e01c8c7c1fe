/*
 * Reacts to switch changes on the settings screen and on the account config fragment, branching on
 * kind. Kinds 0 to 2 copy the checked state into one AppSettings flag each and reapply the
 * activity's theme color. Kind 3 refreshes the account view and stores the state as
 * rememberPassword in the view model's config. Unchecking it also shows a hint toast and vibrates
 * briefly.
 */
package app.calc.listeners;

import android.app.Service;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.ConfigFragment;
import com.example.simplecalculate.ui.activity.SettingsActivity;

import settings.AppSettings;

//设置界面复选框的切换检测
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * A SettingsActivity for kinds 0 to 2 and a ConfigFragment otherwise. The handler casts by
     * kind, so a SettingsActivity given with kind 3 or more fails the cast.
     */
    public final Object owner;
    public final int kind;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0 -> {
                SettingsActivity it = (SettingsActivity) owner;
                AppSettings.voice = isChecked;
                it.applyThemeColor(it.themeColor);
            }
            case 1 -> {
                SettingsActivity it = (SettingsActivity) owner;
                it.applyThemeColor(it.themeColor);
                AppSettings.statistic = isChecked;
            }
            case 2 -> {
                SettingsActivity it = (SettingsActivity) owner;
                it.applyThemeColor(it.themeColor);
                AppSettings.historyShortcutEnable = isChecked;
            }
            default -> {
                ConfigFragment it = (ConfigFragment) owner;
                it.updateView(it.accountView);
                it.accountViewModel.getConfig().getValue().rememberPassword = isChecked;
                // Only unchecking gives feedback; checking the box stays silent.
                if (!isChecked) {
                    Toast.makeText(it.requireContext().getApplicationContext(), it.requireContext().getString(R.string.account_hint_forgot_pssd), Toast.LENGTH_SHORT).show();
                    Vibrator vibrator = (Vibrator) it.requireActivity().getSystemService(Service.VIBRATOR_SERVICE);
                    // getSystemService can return null when no vibrator service exists, and then
                    // vibration is skipped.
                    if (vibrator != null) {
                        //Vibration for 100 milliseconds
                        vibrator.vibrate(100);
                    }
                }
            }
        }
    }

    public SettingsCheckListener(ConfigFragment it) {
        this.kind = 3;
        this.owner = it;
    }

    public SettingsCheckListener(SettingsActivity it, int kind) {
        this.kind = kind;
        this.owner = it;
    }
}

/*
 * Handles switch changes for the settings and theme screens, picked by kind. Kinds 0 to 3 each
 * store the checked state in one AppSettings flag and reapply the settings theme color. Kind 4,
 * set only by the ThemeActivity constructor, toggles the custom-color option: when on it tints the
 * checkbox and uses dark text, when off it uses grey text, and either way it records the choice in
 * useCustomColor.
 */
package app.calc.listeners;

import android.widget.CompoundButton;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;

import util.ColorUtils;
import timber.log.Timber;
import settings.AppSettings;

public final class ThemeCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * A SettingsActivity for kinds 0 to 3 and a ThemeActivity for kind 4. A SettingsActivity
     * passed with kind 4 or more fails the cast in the default branch.
     */
    public final Object owner;
    public final int kind;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0 -> {
                SettingsActivity it = (SettingsActivity) owner;
                AppSettings.inverseEnable = isChecked;
                it.applyThemeColor(it.themeColor);
            }
            case 1 -> {
                SettingsActivity it = (SettingsActivity) owner;
                AppSettings.longShortcutEnable = isChecked;
                it.applyThemeColor(it.themeColor);
            }
            case 2 -> {
                SettingsActivity it = (SettingsActivity) owner;
                AppSettings.vibrator = isChecked;
                it.applyThemeColor(it.themeColor);
            }
            case 3 -> {
                SettingsActivity it = (SettingsActivity) owner;
                it.applyThemeColor(it.themeColor);
                AppSettings.moreStatistic = isChecked;
            }
            default -> {
                ThemeActivity it = (ThemeActivity) owner;
                Timber.d("填充主题控制开关%s", isChecked);
                if (isChecked) {
                    int colorPrimary = ColorUtils.getThemeColor(it.themeType, it.customColor, it);
                    // If getThemeColor returns 0, the app's colorPrimary is used instead, so the
                    // checkbox is not tinted with 0.
                    if (colorPrimary == 0) {
                        colorPrimary = it.getColor(R.color.colorPrimary);
                    }
                    it.tintCheckBox(it.selectCheckBox, colorPrimary);
                    it.selectCheckBox.setTextColor(it.getColor(R.color.font_black));
                } else {
                    it.selectCheckBox.setTextColor(it.getColor(R.color.font_hint_gray));
                }
                it.useCustomColor = isChecked;
            }
        }
    }

    public ThemeCheckListener(ThemeActivity it) {
        kind = 4;
        this.owner = it;
    }

    public ThemeCheckListener(SettingsActivity it, int kind) {
        this.kind = kind;
        this.owner = it;
    }
}

/*
 * Color picker callback for ThemeActivity. A picked color other than -1 becomes customColor and
 * tints the preview and the checkbox. After that, one-shot flags on the activity decide which
 * color slot gets selected.
 */
package app.calc.listeners;

import android.graphics.PorterDuff;

import com.example.simplecalculate.ui.activity.ThemeActivity;

import com.skydoves.colorpickerview.listeners.ColorListener;

public final class ThemeColorPickListener implements ColorListener {
    public final ThemeActivity activity;

    @Override
    public final void onColorSelected(int color, boolean fromUser) {
        ThemeActivity s = this.activity;
        if (color != -1) {
            s.customColor = color;
            s.colorPreview.getBackground().setColorFilter(s.customColor, PorterDuff.Mode.SRC_OVER);
            s.tintCheckBox(s.selectCheckBox, s.customColor);
        }
        // Only the first true flag is cleared per call. With themeLoaded and colorInitialized both
        // set, the first call selects themeType, the second selects nothing, and the third selects
        // 8.
        if (s.themeLoaded) {
            s.selectColor(s.themeType);
            s.themeLoaded = false;
        } else if (s.customThemeSelected) {
            s.selectColor(9);
            s.customThemeSelected = false;
        } else if (s.colorInitialized) {
            s.colorInitialized = false;
        } else {
            s.selectColor(8);
        }
    }

    public ThemeColorPickListener(ThemeActivity s) {
        this.activity = s;
    }
}

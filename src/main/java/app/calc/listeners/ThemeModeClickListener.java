/*
 * Selects a ThemeActivity color slot by kind: kind 0 picks 7, 1 picks 1, 2 picks 3, and any other
 * kind picks 5. ThemeNavClickListener and ThemeColorPickListener select other slot numbers.
 */
package app.calc.listeners;

import android.view.View;

import com.example.simplecalculate.ui.activity.ThemeActivity;

public final class ThemeModeClickListener implements View.OnClickListener {
    public final ThemeActivity activity;
    public final int kind;


    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                this.activity.selectColor(7);
            }
            case 1 -> {
                this.activity.selectColor(1);
            }
            case 2 -> {
                this.activity.selectColor(3);
            }
            default -> {
                this.activity.selectColor(5);
            }
        }
    }

    public ThemeModeClickListener(final ThemeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}

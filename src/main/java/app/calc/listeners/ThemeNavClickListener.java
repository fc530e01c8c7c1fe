/*
 * Click handler for ThemeActivity, picked by kind. Kinds 0, 3 and 4 select color slots 6, 0 and 2,
 * and any kind outside 0 to 4 selects slot 4. Kind 1 opens GuideThemeActivity on top of the theme
 * screen without finishing it. Kind 2 hands the result back through returnResult().
 */
package app.calc.listeners;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.ui.activity.GuideThemeActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;

public final class ThemeNavClickListener implements View.OnClickListener {
    public final ThemeActivity activity;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                this.activity.selectColor(6);
            }
            case 1 -> {
                Intent intent = new Intent(activity, GuideThemeActivity.class);
                activity.startActivity(intent);
            }
            case 2 -> {
                this.activity.returnResult();
            }
            case 3 -> {
                this.activity.selectColor(0);
            }
            case 4 -> {
                this.activity.selectColor(2);
            }
            default -> {
                this.activity.selectColor(4);
            }
        }
    }

    public ThemeNavClickListener(final ThemeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}

package app.calc.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.ui.activity.GuideThemeActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;

import java.util.Objects;

public final class ThemeNavClickListener implements View.OnClickListener {
    /**
     * Kinds 0, 3 and 4 select colors 6, 0 and 2, and any unlisted kind selects 4. Kind 1 opens
     * GuideThemeActivity over this screen without finishing it. Kind 2 hands control to
     * returnResult.
     */
    public final ThemeActivity activity;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                int i = ThemeActivity.DEFAULT_VALUE;
                this.activity.selectColor(6);
            }
            case 1 -> {
                Activity it = this.activity;
                int i = ThemeActivity.DEFAULT_VALUE;
                Objects.requireNonNull(it);
                Intent intent = new Intent(it, GuideThemeActivity.class);
                it.startActivity(intent);
            }
            case 2 -> {
                int i = ThemeActivity.DEFAULT_VALUE;
                this.activity.returnResult();
            }
            case 3 -> {
                int i = ThemeActivity.DEFAULT_VALUE;
                this.activity.selectColor(0);
            }
            case 4 -> {
                int i = ThemeActivity.DEFAULT_VALUE;
                this.activity.selectColor(2);
            }
            default -> {
                int i = ThemeActivity.DEFAULT_VALUE;
                this.activity.selectColor(4);
            }
        }
    }

    public ThemeNavClickListener(final ThemeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}

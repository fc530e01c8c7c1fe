/*
 * Sets the feedback screen's mode and then submits it on click; mode 0 passes through as 0, and
 * every other mode becomes 2.
 */
package app.calc.listeners;

import android.view.View;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

public final class FeedbackModeClickListener implements View.OnClickListener {
    private final int mode;

    public FeedbackModeClickListener(FeedbackActivity feedback,int mode) {
        this.mode = mode;
        this.feedback = feedback;
    }

    private final FeedbackActivity feedback;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // The field is written before submit() runs, so any read of feedback.mode inside
                // that call sees the new value.
                feedback.mode = 0;
                feedback.submit();
            }
            default -> {
                feedback.mode = 2;
                feedback.submit();
            }
        }
    }
}

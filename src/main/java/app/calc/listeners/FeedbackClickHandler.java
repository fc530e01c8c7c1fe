/*
 * Handles two buttons of the feedback screen, picked by the kind given to the constructor: kind 0
 * starts a submission through the activity, and any other kind closes the screen.
 */
package app.calc.listeners;

import android.app.Activity;
import android.view.View;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

public final class FeedbackClickHandler implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final int kind;

    @Override
    public final void onClick(View v) {
        // Kind 0 sets mode to 1 and then submits. Every other kind only finishes the
        // activity.
        switch (kind) {
            case 0 -> {
                FeedbackActivity it = this.activity;
                // mode is written before submit() so the submission starts with mode 1 already set
                // on the activity.
                it.mode = 1;
                it.submit();
            }
            default -> {
                Activity it = this.activity;
                it.finish();
            }
        }
    }

    public FeedbackClickHandler(final FeedbackActivity feedbackActivity, int kind) {
        this.kind = kind;
        this.activity = feedbackActivity;
    }
}

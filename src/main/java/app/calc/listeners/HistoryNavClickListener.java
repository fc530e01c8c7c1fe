/*
 * Two navigation actions of the history screen, picked by kind. Kind 0 asks the activity to show
 * its clear warning. Any other kind returns to MainActivity, passing the current historyCount as
 * the "History_index" extra, and then finishes the history screen.
 */
package app.calc.listeners;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;

public final class HistoryNavClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                activity.showClearWarning();
            }
            default -> {
                final Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("History_index", activity.historyCount);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    public HistoryNavClickListener(HistoryActivity it, int kind) {
        this.kind = kind;
        this.activity = it;
    }
}

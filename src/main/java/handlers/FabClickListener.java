/*
 * Click listener for the clear button of the history screen; it only asks HistoryActivity to show
 * its clear warning, so no record is deleted here.
 */
package handlers;

import android.view.View;

import com.example.simplecalculate.ui.activity.HistoryActivity;

/** The clear FAB of the history screen: asks before clearing all records. */
public final class FabClickListener implements View.OnClickListener {
    public final HistoryActivity activity;

    public FabClickListener(HistoryActivity it) {
        this.activity = it;
    }

    @Override
    public void onClick(View v) {
        activity.showClearWarning();
    }
}

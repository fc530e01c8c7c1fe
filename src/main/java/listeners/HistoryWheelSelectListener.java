/*
 * Restores a picked history record onto MainActivity's display. It sets the activity's 1-based
 * index and two AppSettings flags, then lets restoreHistoryItem do the work.
 */
package listeners;

import com.contrarywind.listener.OnItemSelectedListener;
import com.example.simplecalculate.ui.activity.MainActivity;

import settings.AppSettings;

/**
 * A picked history record goes back onto the display and the result line, as restoreHistoryItem
 * shows a record chosen in HistoryActivity. Kind 0 is the history wheel, kind 1 the list in the
 * statistics dialog, which closes. The index is the record's position in table order.
 */
public class HistoryWheelSelectListener implements OnItemSelectedListener {
    public final MainActivity activity;
    public final int kind;

    public HistoryWheelSelectListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int index) {
        // historyIndex is 1-based; firstStart makes restoreHistoryItem show the whole record,
        // "=" and result, and leave the buffers empty for a new calculation.
        activity.historyIndex = index + 1;
        // Both flags must be set before restoreHistoryItem runs, because that call reads them to
        // decide how the record is shown.
        AppSettings.historySelected = true;
        AppSettings.firstStart = true;
        activity.restoreHistoryItem();
        // Only kind 1 closes mDialog. Kind 0, and any other value, leaves the wheel in place.
        if (kind == 1) {
            activity.mDialog.dismiss();
        }
    }
}

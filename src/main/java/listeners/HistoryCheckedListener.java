/*
 * Reacts to the rounding check box by rebuilding MainActivity's shared statistics state in a fixed
 * order. It builds the items first, then their numeric values, then the shown statistic, and last
 * the adapter's list. The values are derived from the newly built items, so the items must be
 * replaced before toValues runs.
 */
package listeners;

import android.widget.CompoundButton;

import com.example.simplecalculate.ui.activity.MainActivity;

import stats.HistoryStatAdapter;
import stats.HistoryStatItem;

/**
 * The rounding check box of the statistics dialog: rebuilds the items, their values and the shown
 * statistic, and refreshes the list.
 */
public class HistoryCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final HistoryStatAdapter adapter;

    public HistoryCheckedListener(MainActivity activity, HistoryStatAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.recordItems = activity.buildHistoryItems(isChecked);
        try {
            // toValues throws NumberFormatException when any single result is not a number. In
            // that case the whole array is dropped, not only the bad entry.
            activity.statValues = HistoryStatItem.toValues(activity.recordItems);
        } catch (Exception e) {
            // As when the dialog opens: unreadable results show "err".
            activity.statValues = null;
        }
        activity.showStatisticResult();
        // The adapter receives the same list object as activity.recordItems, so the rows match the
        // items the values were computed from.
        adapter.items = activity.recordItems;
        adapter.notifyDataSetChanged();
    }
}

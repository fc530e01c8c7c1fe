/*
 * Binds HistoryItem rows into item_history_layout views for the history screen and routes taps and
 * long presses to listeners that the owner sets. The item list is the caller's own list, not a
 * copy. The default tap handler sends the chosen record back to MainActivity by its table index.
 */
package adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;

import java.util.List;

import settings.AppSettings;

/**
 * Shows historyItems (newest first) with text, time and note; the note is tinted with themeColor.
 * A tap goes to itemListener, a long press to recordListener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    public final List<HistoryItem> historyItems;
    /**
     * 0 keeps the note color from the layout; any other value is applied to every note.
     */
    public int themeColor;
    public HistoryItemListener itemListener;
    /**
     * Both listeners are called without a null check, so they must be set before rows can be
     * tapped.
     */
    public RecordListener recordListener;

    public HistoryAdapter(List<HistoryItem> historyItems) {
        this.historyItems = historyItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryItem item = historyItems.get(position);
        holder.text.setText(item.text);
        holder.time.setText(item.time);
        holder.note.setText(item.note);
        // 没有备注时隐藏备注
        holder.note.setVisibility(item.note == null || item.note.isEmpty() ? View.GONE : View.VISIBLE);
        if (themeColor != 0) holder.note.setTextColor(themeColor);
        // The position is read at click time, not captured at bind time, so it stays right after
        // rows are inserted or removed.
        holder.itemView.setOnClickListener(v -> itemListener.onItemClick(v, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            recordListener.onLongItemClick(v, holder.getBindingAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    /** Tap on a record: by default reuses it on the calculator. */
    public interface HistoryItemListener {
        /**
         * Returns to MainActivity, which restores the record through AppSettings.historySelected and
         * the 1-based "History_index" in table order (positions run newest first).
         */
        default void onItemClick(View view, int position) {
            // The view's context must be the HistoryActivity, or the cast throws.
            HistoryActivity activity = (HistoryActivity) view.getContext();
            AppSettings.historySelected = true;
            Intent intent = new Intent(activity, MainActivity.class);
            // Turns the newest-first position into a 1-based table index: with historyCount 10,
            // position 0 gives 10 and position 9 gives 1.
            intent.putExtra("History_index", activity.historyCount - position);
            activity.startActivity(intent);
            // Finishing keeps the history screen off the back stack, so back from MainActivity
            // does not return to it.
            activity.finish();
        }
    }

    /** Long press on a record. */
    public interface RecordListener {
        void onLongItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView time;
        final TextView note;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.history_item_text_tv);
            time = itemView.findViewById(R.id.history_item_time_tv);
            note = itemView.findViewById(R.id.history_item_note_tv);
        }
    }
}

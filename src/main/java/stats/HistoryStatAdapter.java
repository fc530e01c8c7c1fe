/*
 * A RecyclerView adapter listing history records in the statistics dialog. Each row shows the
 * record's text and an optional note. When themeColor is non-zero, checked rows and notes take
 * that colour. A tap passes the row position to onItemSelectedListener, which must be set before
 * any click.
 */
package stats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.example.calculate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计弹窗中的历史记录列表。备注和取整的记录用主题颜色显示，点击一条记录交给 onItemSelectedListener。
 */
public class HistoryStatAdapter extends RecyclerView.Adapter<HistoryStatAdapter.ViewHolder> {
    /**
     * HistoryCheckedListener replaces this list wholesale and then calls notifyDataSetChanged.
     */
    public List<HistoryStatItem> items = new ArrayList<>();
    /** 0 keeps the default text colours. */
    public int themeColor;
    public OnItemSelectedListener onItemSelectedListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_stat_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryStatItem item = items.get(position);
        holder.text.setText(item.text);
        holder.note.setText(item.note);
        // A null or empty note is hidden, so it takes up no space.
        holder.note.setVisibility(item.note == null || item.note.isEmpty() ? View.GONE : View.VISIBLE);
        if (themeColor != 0) {
            holder.note.setTextColor(themeColor);
        }
        // The text colour is set on every bind because holders are recycled. A row bound as
        // checked and then reused for an unchecked item must return to the colour captured in
        // textColor.
        holder.text.setTextColor(item.checked && themeColor != 0 ? themeColor : holder.textColor);
        // The position is read when the click happens, not when the row was bound, so it reflects
        // changes made since binding. It is RecyclerView.NO_POSITION (-1) while the row is being
        // laid out again.
        holder.itemView.setOnClickListener(v -> onItemSelectedListener.onItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView note;
        final int textColor;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.history_stat_item_text_tv);
            note = itemView.findViewById(R.id.history_stat_item_note_tv);
            // The colour is captured once, straight from the layout and before any tinting, so it
            // is the original colour that unchecked rows go back to.
            textColor = text.getCurrentTextColor();
        }
    }
}

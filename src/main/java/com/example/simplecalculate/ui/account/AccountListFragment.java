/*
 * Shows one list of account entries, expense or income according to its expense argument, kept
 * current from a database stream. onViewCreated subscribes to the DAO's observeEntries for that
 * kind and hands each emitted list to EntryAdapter on the main thread. onDestroyView disposes of
 * that subscription, and each new view subscribes again. The host must be AccountsActivity, whose
 * accountManager holds the database.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import account.AccountManager;

import data.AccountEntry;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import util.DateUtils;

/**
 * 支出或收入账单列表（导航参数 expense），数据表变化后自动刷新
 */
public class AccountListFragment extends Fragment {
    /**
     * Created with the fragment, so it outlives any one view and is attached again to each new
     * RecyclerView.
     */
    public final EntryAdapter adapter = new EntryAdapter();
    private Disposable subscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.account_list_rv);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        AccountManager manager = ((AccountsActivity) requireActivity()).accountManager;
        // requireArguments throws if the fragment was built without arguments, and a missing
        // expense key reads as false, the income list; emissions move to the main thread because
        // the adapter and views may only be touched there.
        subscription = manager.database.accountDao.observeEntries(requireArguments().getBoolean("expense"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(adapter::setEntries);
    }

    @Override
    public void onDestroyView() {
        // Disposed with the view rather than the fragment, so no list arrives for a destroyed
        // view; the next onViewCreated subscribes again.
        subscription.dispose();
        super.onDestroyView();
    }

    /** One row per entry: date, type name, amount in yuan, note. */
    public static class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.Holder> {
        public final List<AccountEntry> entries = new ArrayList<>();

        /**
         * Copies into its own list, so the rows stay as they are even if the caller later changes
         * newEntries; every row is then redrawn.
         */
        public void setEntries(List<AccountEntry> newEntries) {
            entries.clear();
            entries.addAll(newEntries);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            AccountEntry entry = entries.get(position);
            // The timestamp is shown down to the minute.
            holder.date.setText(DateUtils.format(entry.timestamp, "yyyy-MM-dd HH:mm"));
            holder.type.setText(entry.typeName);
            // amount is in hundredths of a yuan and is shown with two decimals.
            holder.amount.setText(AccountManager.formatYuan(entry.amount));
            holder.note.setText(entry.note);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView date;
            final TextView type;
            final TextView amount;
            final TextView note;

            Holder(View view) {
                super(view);
                date = view.findViewById(R.id.account_item_date_tv);
                type = view.findViewById(R.id.account_item_type_tv);
                amount = view.findViewById(R.id.account_item_amount_tv);
                note = view.findViewById(R.id.account_item_note_tv);
            }
        }
    }
}

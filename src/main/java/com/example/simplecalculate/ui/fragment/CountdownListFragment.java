/*
 * Lists the countdown items of the activity-scoped CountdownViewModel and navigates to the editor
 * with the chosen position. The list is the object held by the model's LiveData, not a copy, so an
 * item appended here is seen by the editor through the same model. Positions passed under "index"
 * therefore refer to that shared list and its order.
 */
package com.example.simplecalculate.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.example.calculate.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import data.CountdownItem;
import util.DateUtils;
import viewmodel.CountdownViewModel;

/**
 * DateActivity's start page: the countdown items by name and date. Tapping one opens it in
 * DateCountdownFragment; the add button appends a new item with a fresh id and opens it.
 */
public class CountdownListFragment extends Fragment {

    public List<CountdownItem> items;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this is the same model DateActivity loaded before the
        // fragments were created.
        items = new ViewModelProvider(requireActivity()).get(CountdownViewModel.class).getItems().getValue();
        View view = inflater.inflate(R.layout.fragment_countdown_list, container, false);
        listView = view.findViewById(R.id.countdown_list_lv);
        List<String> rows = new ArrayList<>();
        for (CountdownItem item : items) {
            // Each row shows the name on the first line and the date on the second; the rows are
            // rebuilt only when the view is created again.
            rows.add(item.name + "\n" + item.date);
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.item_countdown, rows));
        listView.setOnItemClickListener((parent, v, position, id) -> openItem(position));
        view.findViewById(R.id.countdown_list_add_btn).setOnClickListener(v -> addItem());
        return view;
    }

    /** Appends an unnamed item dated now, with an id above all others, and opens it. */
    public void addItem() {
        // Starting at 0 makes an empty list give id 1; ids 0, 3 and 5 give 6, so the new id never
        // matches an existing one.
        int id = 0;
        for (CountdownItem item : items) {
            id = Math.max(id, item.id);
        }
        // Type 0, empty name, dated now; only the list in memory changes here, nothing is stored.
        items.add(new CountdownItem(id + 1, 0, "", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss")));
        // The new item was appended, so its position is size - 1.
        openItem(items.size() - 1);
    }

    /**
     * Sends the position, not the id, so the editor must index the same list in the same order.
     */
    public void openItem(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        NavHostFragment.findNavController(this).navigate(R.id.dateCountdownFragment, bundle);
    }
}

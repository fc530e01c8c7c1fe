/*
 * One click listener for two buttons of DateCountdownFragment, chosen by kind, that works directly
 * on the fragment's public fields and its navigateUp.
 */
package countdown;

import android.view.View;

import com.example.simplecalculate.ui.fragment.DateCountdownFragment;

/**
 * Toolbar navigation (0) goes back to the list; delete (1) removes the edited item, stores the list
 * and goes back.
 */
public final class CountdownActionListener implements View.OnClickListener {
    private final DateCountdownFragment fragment;
    private final int kind;

    public CountdownActionListener(DateCountdownFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            // position indexes the fragment's list; setValue hands the same changed list back to
            // the model's LiveData so its observers are notified.
            fragment.items.remove(fragment.position);
            fragment.viewModel.getItems().setValue(fragment.items);
        }
        // Every kind navigates up; only kind 1 changes the list first.
        fragment.navigateUp(fragment.getView());
    }
}

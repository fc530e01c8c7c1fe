/*
 * One click listener for the countdown editor's enter and date buttons, chosen by kind, calling
 * straight into DateCountdownFragment.
 */
package countdown;

import android.view.View;

import com.example.simplecalculate.ui.fragment.DateCountdownFragment;

/**
 * Enter (0) saves the item and, once saved, goes back to the list, like the enter menu entry; the
 * date button (1) opens the date picker at the item's date.
 */
public final class CountdownClickListener implements View.OnClickListener {
    private final DateCountdownFragment fragment;
    private final int kind;

    public CountdownClickListener(DateCountdownFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // When saveItem returns false the editor stays open, so the user can correct the
            // input.
            if (fragment.saveItem()) {
                fragment.navigateUp(fragment.getView());
            }
        } else {
            // Any kind other than 0 opens the picker, seeded with the fragment's calendar so it
            // starts at the item's date.
            fragment.pickerDialog.show(fragment.calendar);
        }
    }
}

/*
 * Serves two callbacks of DateCountdownFragment: the date picker's selection and the type
 * spinner's selection. Both write straight into the fragment's calendar and views; which method is
 * called decides the role.
 */
package countdown;

import android.view.View;

import com.example.simplecalculate.ui.fragment.DateCountdownFragment;

import java.util.Date;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import picker.PickerBuilder;
import util.ColorUtils;

/**
 * The date picker's choice (kind 1) goes into the fragment's calendar and the date button; the
 * type spinner (kind 0) shows the number field only for type 1.
 */
public final class CountdownOptionListener implements PickerBuilder.OnTimeSelectListener,
        OnSpinnerItemSelectedListener {
    private final DateCountdownFragment fragment;
    private final int kind;

    public CountdownOptionListener(DateCountdownFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        // The calendar is updated first because the button text is formatted from it, so text and
        // calendar always match.
        fragment.calendar.setTime(date);
        fragment.dateButton.setText(ColorUtils.formatCalendar(fragment.requireContext(), fragment.calendar));
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Only position 1 shows the number field; positions 0 or 2 hide it, and its text is left
        // as it is.
        fragment.numberEditText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }
}

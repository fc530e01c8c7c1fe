/*
 * Handles item selection for the account dialog's spinners in one of two modes fixed by the
 * constructor used. Mode 0 records the chosen type in the config and shows or refreshes the
 * subtype spinner; mode 1 reacts to the income or expense choice by adding or removing a leading
 * minus in the amount field and reloading the type and subtype lists.
 */
package app.calc.listeners;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public final class SpinnerSelectListener implements OnSpinnerItemSelectedListener {
    private final int mode;
    /**
     * Holds a NiceSpinner in mode 0 and an EditText in mode 1; onItemSelected casts it by mode, so
     * mode must match the constructor that set target.
     */
    private final Object target;
    private final AccountsActivity activity;
    private final NiceSpinner firstSpinner;
    private final NiceSpinner secondSpinner;

    public SpinnerSelectListener(AccountsActivity activity, NiceSpinner firstSpinner,
        NiceSpinner secondSpinner, NiceSpinner target) {
        mode = 0;
        this.activity = activity;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.target = target;
    }

    public SpinnerSelectListener(AccountsActivity activity, EditText target, NiceSpinner firstSpinner, NiceSpinner secondSpinner) {
        mode = 1;
        this.activity = activity;
        this.target = target;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;

    }


    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        switch (mode) {
            case 0 -> {
                activity.accountManager.getConfigHolder()
                    .getValue().selectedType = position;
                var spinner2 = (NiceSpinner) target;
                var visibility =
                    secondSpinner.getSelectedIndex() == 1 && spinner2.getSelectedIndex() != 4;
                firstSpinner.setVisibility(visibility ? View.VISIBLE : View.GONE);
                // Index 0 of secondSpinner resets the subtype choice to 0; any other index reloads
                // the subtypes for the chosen type position.
                if (secondSpinner.getSelectedIndex() == 0) {
                    firstSpinner.setSelectedIndex(0);
                } else {
                    activity.updateSubtypes(firstSpinner, position);
                }
            }
            case 1 -> {
                var editText = (EditText) target;
                var amountText = editText.getText().toString();
                // The text only changes when its sign disagrees with the choice, so picking the
                // current sign again leaves the amount as it is.
                if (position == 0 && amountText.startsWith("-")) {
                    editText.setText(amountText.substring(1));
                    firstSpinner.setVisibility(View.GONE);
                } else if (position == 1 && !amountText.startsWith("-")) {
                    editText.setText("-" + amountText);
                    // Puts the cursor at the end, after the added minus and the digits.
                    editText.setSelection(editText.getText().toString().length());
                    firstSpinner.setVisibility(View.VISIBLE);
                }
                var string = position == 0 ? activity.getResources()
                    .getStringArray(R.array.income_type) :
                    activity.getResources().getStringArray(R.array.expense_type);
                // Both branches give the same items in order; the stream path needs API 24, which
                // SDK_INT > M guarantees.
                secondSpinner.attachDataSource(
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? Arrays.stream(string).collect(Collectors.toList()) :
                        Arrays.asList(string));
                activity.updateSubtypes(firstSpinner, 0);
            }
        }

    }
}

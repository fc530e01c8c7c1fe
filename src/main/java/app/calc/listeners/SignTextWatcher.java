/*
 * Watches the amount field of the account dialog. A leading minus switches the sign spinner to
 * expense and loads expense types, otherwise income types are loaded, and the detail spinner shows
 * only for expenses whose type is not index 4. After each edit the text is trimmed to at most two
 * decimal places.
 */
package app.calc.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import java.util.Arrays;

import org.angmarch.views.NiceSpinner;

public class SignTextWatcher implements TextWatcher {
    private final NiceSpinner detailLayout;

    public SignTextWatcher(AccountsActivity activity, NiceSpinner signSpinner,
        NiceSpinner typeSpinner, NiceSpinner detailLayout) {
        this.activity = activity;
        this.signSpinner = signSpinner;
        this.typeSpinner = typeSpinner;
        this.detailLayout = detailLayout;
    }

    private final AccountsActivity activity;
    private final NiceSpinner signSpinner;
    private final NiceSpinner typeSpinner;

    @Override
    public void afterTextChanged(Editable editable) {
        // Keep at most two decimal places
        String s = editable.toString();
        int pos = s.indexOf(".");
        // Returns when there is no dot (-1) or the dot is the first character.
        if (pos <= 0) {
            return;
        }
        if (s.length() - pos - 1 > 2) {
            // Removes the third decimal; changing the Editable runs this watcher again, so
            // "1.2345" becomes "1.235" and then "1.23".
            editable.delete(pos + 3, pos + 4);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // i is where the change starts, so only edits at the first character re-pick the sign and
        // the type list.
        if (i == 0 && charSequence.toString().startsWith("-")) {
            signSpinner.setSelectedIndex(1);
            typeSpinner.attachDataSource(Arrays.asList(
                activity.getResources().getStringArray(R.array.expense_type)));
            typeSpinner.setSelectedIndex(activity.accountManager.getDefaultIndex());
            activity.updateSubtypes(detailLayout, activity.accountManager.getDefaultIndex());
        } else if (i == 0 && !charSequence.toString().startsWith("-")) {
            signSpinner.setSelectedIndex(0);
            typeSpinner.attachDataSource(Arrays.asList(
                activity.getResources().getStringArray(R.array.income_type)));
            typeSpinner.setSelectedIndex(activity.accountManager.getDefaultIndex());
        }
        // Type index 4 hides the detail spinner; SaveAccountClickListener also treats expense type
        // 4 on its own when building the type code.
        var visibility =
            signSpinner.getSelectedIndex() == 1 && this.typeSpinner.getSelectedIndex() != 4;
        detailLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }
}

/*
 * Shows a short toast when the soft keyboard's search action fires in an AccountsActivity text
 * field.
 */
package app.calc.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.example.simplecalculate.ui.activity.AccountsActivity;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    private final AccountsActivity activity;

    public EditorDoneListener(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Toast.makeText(activity.getApplicationContext(), "点击确定按钮", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves every action unconsumed, including search, so the platform still
        // runs its default handling after the toast.
        return false;
    }


}

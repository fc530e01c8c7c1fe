/*
 * Click listener that closes either an activity or a dialog, depending on which constructor built
 * it.
 */
package handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/** Closes what it was built with: a screen (finish) or a dialog (dismiss). */
public final class DialogCloseListener implements View.OnClickListener {
    public final Activity activity;
    public final DialogInterface dialog;

    public DialogCloseListener(Activity it) {
        this.activity = it;
        this.dialog = null;
    }

    public DialogCloseListener(DialogInterface dialog) {
        this.activity = null;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets exactly one field, so dialog is non-null whenever activity is
        // null.
        if (activity != null) {
            activity.finish();
        } else {
            dialog.dismiss();
        }
    }
}

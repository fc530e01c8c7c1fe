/*
 * Handles one button of the rating prompt by rewriting the CountdownItem that MainActivity holds,
 * then handing that same item to updateCountdown and closing the dialog. The kind given at
 * construction picks the branch: 0 puts the prompt off, and any other value takes the rating
 * branch.
 */
package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.ui.activity.MainActivity;

import data.CountdownItem;

/**
 * The rating dialog's buttons. Kind 0 (cancel) puts the prompt off: it comes again 7 to 36 days
 * from now. Kind 1 (five stars) opens the app's store page and does not ask again. Both close the
 * dialog and store the countdown item.
 */
public class AboutDialogClickListener implements View.OnClickListener {
    /** Days added for good after rating, far beyond any install age. */
    static final int NEVER_AGAIN_DAYS = 36500;

    public final MainActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    public AboutDialogClickListener(MainActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        CountdownItem item = activity.countdownItem;
        if (kind == 0) {
            // loadSettings asks once -daysLeft passes a random 7-36 plus extraDays.
            item.extraDays = -item.daysLeft;
        } else {
            // The value is assigned, not added, so a rating replaces any earlier postponement.
            item.extraDays = NEVER_AGAIN_DAYS;
            // A device with no app for the market scheme throws ActivityNotFoundException here. It
            // is only logged, so the countdown is still stored and the dialog still closes.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        activity.updateCountdown(item);
        dialog.dismiss();
    }
}

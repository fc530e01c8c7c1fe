/*
 * Click handler for a dialog button on the history screen. It puts the stored text on the system
 * clipboard as plain text labelled "url", shows the copy_hint toast and dismisses the dialog it
 * was built with. The activity, text and dialog all come in through the constructor and are read
 * on each click.
 */
package app.calc.listeners;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.HistoryActivity;

public final class CopyUrlClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    public final String text;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        HistoryActivity it = this.activity;
        String url = this.text;
        AlertDialog current = this.dialog;

        ClipboardManager clipboard = (ClipboardManager) it.getSystemService(Service.CLIPBOARD_SERVICE);
        // The label only describes the clip; what gets pasted is the text itself.
        final ClipData clip = ClipData.newPlainText("url", url);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(it, it.getString(R.string.copy_hint), Toast.LENGTH_SHORT).show();
        current.dismiss();
    }

    public CopyUrlClickListener(HistoryActivity it, String str, AlertDialog dialog) {
        this.activity = it;
        this.text = str;
        this.dialog = dialog;
    }
}

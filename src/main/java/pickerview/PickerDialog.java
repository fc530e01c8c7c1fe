/*
 * Builds a date dialog from a PickerBuilder and wires its two buttons. Cancel runs the builder's
 * cancel listener, and submit turns the DatePicker fields into a Date for selectListener. Both
 * then dismiss. Construction only prepares the dialog; show sets the date and displays it, and can
 * be called again.
 */
package pickerview;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.example.calculate.R;

import java.util.Calendar;

import picker.PickerBuilder;

/**
 * The app's date picker: a dialog with the framework's DatePicker, a cancel and a submit button.
 * Submit hands the chosen date to the builder's selectListener, cancel calls its cancel listener;
 * both close the dialog.
 */
public class PickerDialog {

    public final Dialog dialog;
    /** The bar and the DatePicker, inside the dialog's FrameLayout. */
    public final View contentView;
    public final DatePicker datePicker;

    public PickerDialog(PickerBuilder builder) {
        // picker_dialog is the window style the dialog is created with.
        dialog = new Dialog(builder.context, R.style.picker_dialog);
        View root = LayoutInflater.from(builder.context).inflate(R.layout.dialog_picker_date, null, false);
        contentView = root.findViewById(R.id.picker_content_ll);
        datePicker = root.findViewById(R.id.picker_date_dp);
        Button cancelButton = root.findViewById(R.id.picker_cancel_btn);
        Button submitButton = root.findViewById(R.id.picker_submit_btn);
        cancelButton.setText(builder.cancelText);
        cancelButton.setTextColor(builder.cancelColor);
        submitButton.setText(builder.submitText);
        submitButton.setTextColor(builder.submitColor);
        // cancelListener runs before dismiss. If it is null, the click throws and the dialog stays
        // open.
        cancelButton.setOnClickListener(v -> {
            builder.cancelListener.onClick(v);
            dialog.dismiss();
        });
        submitButton.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // clear() empties every field first, so the Date is midnight of the chosen day in the
            // default time zone, with no leftover time of the current moment.
            calendar.clear();
            // DatePicker's month is 0-based like Calendar.MONTH, so it passes through unchanged.
            // For example, May is 4.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            builder.selectListener.onTimeSelect(calendar.getTime(), v);
            dialog.dismiss();
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        // Makes the window as wide as the screen, while its height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the picker at the given date. */
    public void show(Calendar date) {
        // The date is set on every show, so reopening shows the caller's date rather than the last
        // pick.
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}

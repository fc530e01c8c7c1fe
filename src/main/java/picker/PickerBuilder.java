/*
 * A mutable bag of options that PickerDialog's constructor reads once. Texts, colours and
 * outSideCancelable are copied at that moment, so later changes to them have no effect. The
 * listeners, however, are read from the builder when a button is clicked. Both selectListener and
 * cancelListener must be set before the user presses a button, because they are called without a
 * null check.
 */
package picker;

import android.content.Context;
import android.view.View;

import java.util.Date;

/**
 * Options of a {@link pickerview.PickerDialog}, filled field by field by the caller. The framework
 * DatePicker draws its own wheels, so the wheel options (typeFlags, contentTextSize, visibleItem,
 * lineSpacingMultiplier, dividerVisible) are only kept.
 */
public class PickerBuilder {

    /** Called with the chosen date when the submit button is pressed. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }

    /** 2: a time (date) picker. */
    public final int pickerKind;
    public Context context;
    public OnTimeSelectListener selectListener;
    /** One of {@link handler.PickerTypes}. */
    public int type;
    /** Shown fields: year, month, day, hour, minute, second. */
    public boolean[] typeFlags;
    public String cancelText;
    public String submitText;
    /**
     * The colours are ARGB ints passed to setTextColor, so 0 makes the button text fully
     * transparent.
     */
    public int submitColor;
    public int cancelColor;
    public int contentTextSize;
    /**
     * A dialog closed by touching outside calls neither selectListener nor cancelListener.
     */
    public boolean outSideCancelable;
    /** Called when the cancel button is pressed, before the dialog closes. */
    public View.OnClickListener cancelListener;
    public int visibleItem;
    public float lineSpacingMultiplier;
    public boolean dividerVisible;

    /**
     * pickerKind is fixed here, and no field is validated.
     */
    public PickerBuilder(int pickerKind) {
        this.pickerKind = pickerKind;
    }
}

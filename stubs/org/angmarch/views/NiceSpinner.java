/*
 * Stand-in for org.angmarch.views.NiceSpinner (com.github.arcadefire:nice-spinner 1.4.x), which no
 * registry here serves. Written from this app's calls only: a text view showing the selected item;
 * a tap opens the items in a ListPopupWindow and the chosen index is selected and reported. The
 * items come from attachDataSource or, in XML, from android:entries (a string array).
 */
package org.angmarch.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下拉选择框：显示当前选中项，点击弹出列表选择。
 */
public class NiceSpinner extends AppCompatTextView {
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // A touch-sized row with a down arrow, like the library's own spinner.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPaddingRelative(padding, padding, padding, padding);
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = array.getTextArray(0);
        array.recycle();
        if (entries != null) {
            attachDataSource(Arrays.asList(entries));
        }
        setOnClickListener(v -> showDropDown());
    }

    /** Replaces the items and selects the first. */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    /**
     * Selects the item at position without calling the listener. Ignored while there are no
     * items; a position outside the items throws IllegalArgumentException.
     */
    public void setSelectedIndex(int position) {
        if (items.isEmpty()) {
            return;
        }
        if (position < 0 || position >= items.size()) {
            throw new IllegalArgumentException("Position must be lower than adapter count!");
        }
        selectedIndex = position;
        setText(String.valueOf(items.get(position)));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.onSpinnerItemSelectedListener = listener;
    }

    /** Opens the list under the spinner; picking an item selects it and calls the listener. */
    private void showDropDown() {
        ListPopupWindow popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        // The popup lists every item, the selected one included, so the picked row's position is
        // used as the item index as is; the library's own spinner leaves the selected item out of
        // its dropdown and shifts the reported position back to the item's index.
        popupWindow.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, items));
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popupWindow.dismiss();
            if (onSpinnerItemSelectedListener != null) {
                onSpinnerItemSelectedListener.onItemSelected(this, view, position, id);
            }
        });
        popupWindow.show();
    }
}

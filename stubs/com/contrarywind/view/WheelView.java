/*
 * Stand-in for com.contrarywind.view.WheelView (com.contrarywind:wheelview 4.1.x), which no
 * registry here serves. Written from this app's calls only. The wheel work (scrolling, flinging,
 * snapping to an item) is done by the framework's NumberPicker, which always shows three rows: the
 * selected item in the centre colour between two divider lines, its neighbours in the outer
 * colour. The line spacing sizes the view when its height is not fixed by the layout; the visible
 * item count and the gravity are ignored, since NumberPicker cannot change its three centred rows.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * 文字滚轮：显示适配器的各项，滚动选中一项并回调其下标。
 */
public class WheelView extends FrameLayout {

    /** How the divider lines are drawn: across the whole width, or inset around the text. */
    public enum DividerType {
        FILL, WRAP
    }

    private final NumberPicker picker;
    private final EditText centerText;
    private final Paint dividerPaint = new Paint();
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private DividerType dividerType = DividerType.FILL;
    private boolean cyclic = true;
    private float textSize;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = 0xFF2A2A2A;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        // The wheel is picked by scrolling only, never typed into.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(newVal);
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // NumberPicker shows the selected item in its EditText child while the wheel rests.
        EditText input = null;
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                input = (EditText) picker.getChildAt(i);
            }
        }
        centerText = input;
        centerText.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        centerText.setGravity(Gravity.CENTER);
        centerText.setHorizontallyScrolling(false);
        textSize = 20 * getResources().getDisplayMetrics().density;
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setSelectionDividerHeight(0);
        }
        setTextColorOut(0xFFA8A8A8);
        setTextColorCenter(textColorCenter);
    }

    /** Shows the adapter's items (as String.valueOf each) and selects the first. */
    public final void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // Shrinking the range while longer values are displayed would fail, so clear them first.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(cyclic);
    }

    public final WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** Selects the item without calling the listener. */
    public void setCurrentItem(int currentItem) {
        picker.setValue(currentItem);
    }

    /** Index of the selected item. */
    public final int getCurrentItem() {
        return picker.getValue();
    }

    /** The listener is called with the new index whenever the selection changes by scrolling. */
    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** Whether the wheel wraps from the last item to the first. */
    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        picker.setWrapSelectorWheel(cyclic);
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        textSize = getResources().getDisplayMetrics().density * size;
        // Below Android 10 the rows keep NumberPicker's own text size, and the value only sizes
        // the view. The library's WheelView applies it to the drawn text on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(textSize);
        }
        requestLayout();
    }

    /** Colour of the selected item. */
    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        centerText.setTextColor(textColorCenter);
    }

    /** Colour of the items around the selected one. */
    public void setTextColorOut(int textColorOut) {
        // Below Android 10 the outer colour is ignored here, unlike the library's WheelView, which
        // paints the outer rows in it on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // NumberPicker colours every row with this; the centre row is coloured again below.
            picker.setTextColor(textColorOut);
        }
        setTextColorCenter(textColorCenter);
    }

    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    /** Row height as a multiple of the text size; used when the layout does not fix the height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    /** Ignored: NumberPicker always shows three rows. */
    public void setItemsVisibleCount(int visibleCount) {
    }

    /** Ignored: NumberPicker centres its rows. */
    public void setGravity(int gravity) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int height = Math.round(textSize * lineSpacingMultiplier * 3);
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The centre row is the middle third of the picker.
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2 / 3f;
        // WRAP insets the lines by a fixed eighth of the width whatever the items are. The
        // library's WheelView fits them to the widest item's text.
        float inset = dividerType == DividerType.WRAP ? getWidth() / 8f : 0;
        canvas.drawLine(inset, top, getWidth() - inset, top, dividerPaint);
        canvas.drawLine(inset, bottom, getWidth() - inset, bottom, dividerPaint);
    }
}

/*
 * Text view for the expression on the main screen; setTextCal simply forwards to setText, and the
 * two constructors cover creation from code and from XML.
 */
package com.example.simplecalculate.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 主页显示表达式的文本控件
 */
public class CalTextView extends AppCompatTextView {
    public CalTextView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used by layout inflation.
     */
    public CalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示表达式文本。
     */
    public void setTextCal(String text) {
        setText(text);
    }
}

/*
 * Plain LitePal model whose accessor names differ from its field names; LitePal stores the private
 * fields as columns under the field names.
 */
package com.example.simplecalculate.data;

import org.litepal.crud.LitePalSupport;

/**
 * 一条计算记录（LitePal 表）：计算表达式、显示表达式、结果、时间与备注。
 */
public class DataBaseCalculate extends LitePalSupport {
    /**
     * The calc form of the expression, the text the calculator reads, as opposed to display.
     */
    private String expression;
    private String display;
    private String result;
    /**
     * Kept as text, not as a number or a date type.
     */
    private String time;
    /**
     * May be null or empty; HistoryAdapter hides an empty note.
     */
    private String note;

    public String getCalculateExpression() {
        return expression;
    }

    public void setCalculateExpression(String expression) {
        this.expression = expression;
    }

    public String getCalculateDisplay() {
        return display;
    }

    public void setCalculateDisplay(String display) {
        this.display = display;
    }

    public String getCalculateResult() {
        return result;
    }

    public void setCalculateResult(String result) {
        this.result = result;
    }

    public String getCalculateTime() {
        return time;
    }

    public void setCalculateTime(String time) {
        this.time = time;
    }

    public String getNoteStr() {
        return note;
    }

    public void setNoteStr(String note) {
        this.note = note;
    }
}

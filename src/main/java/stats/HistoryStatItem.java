/*
 * One history record in the statistics dialog. toValues turns a list of these records into the
 * numbers the statistic is computed from, rounding the checked ones.
 */
package stats;

import java.util.List;

/**
 * 统计弹窗中的一条历史记录：显示文字（表达式加结果）、结果、备注，以及是否按取整参与统计。
 */
public class HistoryStatItem {
    public final String text;
    public final String result;
    public final String note;
    /** True when the record's result is counted rounded to a whole number. */
    public final boolean checked;

    public HistoryStatItem(String text, String result, String note, boolean checked) {
        this.text = text;
        this.result = result;
        this.note = note;
        this.checked = checked;
    }

    /**
     * The results as numbers, checked items rounded; a result that is not a number throws
     * NumberFormatException.
     */
    public static double[] toValues(List<HistoryStatItem> items) {
        double[] values = new double[items.size()];
        for (int i = 0; i < values.length; i++) {
            HistoryStatItem item = items.get(i);
            // Double.parseDouble trims surrounding whitespace and accepts "NaN" and "Infinity". A
            // null result throws NullPointerException rather than NumberFormatException.
            double value = Double.parseDouble(item.result);
            // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
            values[i] = item.checked ? Math.round(value) : value;
        }
        return values;
    }
}

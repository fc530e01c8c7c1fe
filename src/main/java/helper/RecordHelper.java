/*
 * Static helper that fills one calculation record's fields and saves it; the private constructor
 * blocks instances.
 */
package helper;

import com.example.simplecalculate.data.DataBaseCalculate;

/**
 * 计算记录的保存
 */
public final class RecordHelper {
    private RecordHelper() {
    }

    /**
     * 填写一条记录并存入数据库。
     */
    public static void saveRecord(DataBaseCalculate record, String expression, String display,
                                  String result, String time) {
        record.setCalculateExpression(expression);
        record.setCalculateDisplay(display);
        record.setCalculateResult(result);
        record.setCalculateTime(time);
        // All four setters run first, so save writes the fully filled record in one call.
        record.save();
    }
}

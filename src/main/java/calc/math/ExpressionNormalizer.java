/*
 * Gives the fraction code a single entry point to the calculator's conversion from display text to
 * calc text, adding nothing of its own.
 */
package calc.math;

import calc.CalcFormatter;

/**
 * 分数转换前把表达式换成计算写法（× ÷ % π e 等，见 CalcFormatter.toCalcExpression）。
 */
public final class ExpressionNormalizer {
    /**
     * No instances; only the static method is used.
     */
    private ExpressionNormalizer() {
    }

    public static String normalize(String input) {
        return CalcFormatter.toCalcExpression(input);
    }
}

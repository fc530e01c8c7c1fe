/*
 * Exercises CalcNumbers' base conversion, Chinese uppercase money amounts, statistics and operator
 * ranking. convertBase's third argument chooses 64-bit over 32-bit output, which shows in how
 * negative and fractional inputs come out.
 */
package calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import calc.math.CalcNumbers;
import calc.math.ChineseCurrency;

/** 进制转换、人民币大写与统计。 */
public class CalcNumbersTest {
    private final CalcNumbers numbers = new CalcNumbers();

    @Test
    public void convertBasePadsToNibblesAndConvertsFractionsAsFloatBits() {
        // Whole numbers get leading zeros up to a multiple of four digits: FF becomes 00FF, 101
        // becomes 0101, 377 becomes 0377, while 0 stays 0.
        assertEquals("00FF", numbers.convertBase("255", 16, false));
        assertEquals("11111111", numbers.convertBase("255", 2, false));
        assertEquals("0377", numbers.convertBase("255", 8, false));
        assertEquals("0101", numbers.convertBase("5", 2, false));
        assertEquals("0", numbers.convertBase("0", 2, false));
        // 0.5f has the bits 0x3F000000
        assertEquals("3F000000", numbers.convertBase("0.5", 16, false));
        // In base 10, leading zeros are stripped and a bare leading point gets a 0.
        assertEquals("7", numbers.convertBase("007", 10, false));
        assertEquals("0.5", numbers.convertBase(".5", 10, true));
        assertEquals("err", numbers.convertBase("12a", 16, false));
        // no number, or a whole number past a long
        assertEquals("err", numbers.convertBase("1.2.3", 2, false));
        assertEquals("err", numbers.convertBase("-", 16, false));
        assertEquals("err", numbers.convertBase("99999999999999999999", 8, false));
        assertEquals("err", numbers.convertBase("99999999999999999999", 16, true));
        // Base 3 is not converted and gives -1, not err.
        assertEquals("-1", numbers.convertBase("5", 3, false));
    }

    @Test
    public void convertBaseFallsBackToLongBeyondIntAndIn64Bits() {
        // 2^32 does not fit an int, and its 9 hex digits pad to 12. Negative numbers come out as
        // two's complement, so -1 is eight F in 32 bits and sixteen F in 64.
        assertEquals("000100000000", numbers.convertBase("4294967296", 16, false));
        assertEquals("FFFFFFFF", numbers.convertBase("-1", 16, false));
        assertEquals("FFFFFFFFFFFFFFFF", numbers.convertBase("-1", 16, true));
        // 0.5 as double bits is 0x3FE0000000000000
        assertEquals("3FE0000000000000", numbers.convertBase("0.5", 16, true));
    }

    @Test
    public void formatMoneyReadsAmountsInChineseUppercase() {
        // A run of zero places between units becomes one 零 (10001 is 壹万零壹元整). A whole amount ends
        // in 整, and zero alone is just 零.
        assertEquals("壹仟贰佰叁拾肆元伍角", numbers.formatMoney("1234.5"));
        assertEquals("负壹元伍角", numbers.formatMoney("-1.5"));
        assertEquals("零", numbers.formatMoney("0"));
        assertEquals("伍分", numbers.formatMoney("0.05"));
        assertEquals("贰角壹分", numbers.formatMoney("0.21"));
        assertEquals("壹元零伍分", numbers.formatMoney("1.05"));
        assertEquals("壹拾万元整", numbers.formatMoney("100000"));
        assertEquals("壹万零壹元整", numbers.formatMoney("10001"));
        assertEquals("壹亿元整", numbers.formatMoney("100000000"));
        assertEquals("壹亿零壹佰万元整", numbers.formatMoney("101000000"));
        assertEquals("玖仟玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖元整",
            numbers.formatMoney("999999999999"));
        // Twelve integer digits is the limit: 999999999999 is read, but 10^12 and beyond give err.
        // Called directly, ChineseCurrency.toChineseAmount gives err for 1.5.
        assertEquals("err", numbers.formatMoney("1000000000000"));
        assertEquals("err", numbers.formatMoney("10000000000000"));
        assertEquals("err", ChineseCurrency.toChineseAmount("1.5"));
    }

    @Test
    public void formatStatisticComputesEachStatisticAtTheGivenScale() {
        // For 1, 2, 3, 4 the indices run: 0 min, 1 max, 2 mean, 3 sum, 4 sample deviation
        // sqrt(5/3), 5 sample variance 5/3, 6 geometric mean 24^(1/4), 7 median. At 11 decimals,
        // trailing zeros are stripped, so 2.21336383940 shows as 2.2133638394.
        double[] values = {1, 2, 3, 4};
        String[] expected = {"1", "4", "2.5", "10", "1.29099444874", "1.66666666667", "2.2133638394",
            "2.5", "0"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("statistic " + i, expected[i], CalcNumbers.formatStatistic(values, i, 11));
        }
        // The last argument is the number of decimals, so 5/3 at 2 gives 1.67.
        assertEquals("1.67", CalcNumbers.formatStatistic(values, 5, 2));
        // A value that is not a number makes the result NaN, which BigDecimal refuses.
        assertThrows(NumberFormatException.class,
            () -> CalcNumbers.formatStatistic(new double[]{1, Double.NaN}, 2, 11));
    }

    @Test
    public void operatorsAreRankedAndBitWordsRecognised() {
        // * ranks above -, XOR ranks 0 and NOT -1. NOT counts as an operator and << as a bit
        // operator, while + is no bit operator and ( is no operator.
        assertEquals(2, numbers.priority("*"));
        assertEquals(1, numbers.priority("-"));
        assertEquals(0, numbers.priority("XOR"));
        assertEquals(-1, numbers.priority("NOT"));
        assertEquals(true, numbers.isOperator("NOT") && numbers.isBitOperator("<<"));
        assertEquals(false, numbers.isBitOperator("+") || numbers.isOperator("("));
    }
}

/*
 * Pins down CalcFormatter's key-entry rules, cursor editing, deletion from both the shown and the
 * evaluated expression, result formatting and Chinese speech text. Each case seeds an
 * ExpressionBuffer, feeds one key and compares the buffer text with the refused flag as one
 * "content|refused" string, so any change to a rule shows up as a mismatch in that string.
 */
package calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import expression.ExpressionBuffer;
import settings.AppSettings;

/** CalcFormatter 的输入规则与格式化。 */
public class CalcFormatterTest {
    private final CalcFormatter formatter = new CalcFormatter();

    private static ExpressionBuffer buffer(String text) {
        // The start text goes in through appendText, not the formatter, so a start such as "5×-"
        // is taken exactly as given.
        ExpressionBuffer buffer = new ExpressionBuffer(2);
        buffer.appendText(text, 0);
        return buffer;
    }

    /** Appends text and returns "content|refused". */
    private String append(String start, String text) {
        ExpressionBuffer buffer = buffer(start);
        boolean refused = formatter.append(buffer, text);
        // The buffer's toString is its text, so "12×|false" means the text became 12× and the key
        // was accepted.
        return buffer + "|" + refused;
    }

    /**
     * intervalEnable is static and one test switches it on, so it is reset after every test to
     * keep the grouping cases independent of run order.
     */
    @After
    public void resetSettings() {
        AppSettings.intervalEnable = false;
    }

    @Test
    public void operatorsReplaceEachOtherAndNeedAnOperand() {
        // An operator typed after an operator replaces it, so "12+" with × gives "12×"; with no
        // operand before it, as in an empty text or right after "(", the key is refused and
        // nothing is written.
        assertEquals("12×|false", append("12+", "×"));
        assertEquals("5+|false", append("5×-", "+"));
        assertEquals("|true", append("", "×"));
        assertEquals("(|true", append("(", "÷"));
        // Word operators replace each other without their spaces: "101 OR " with AND gives
        // "101AND".
        assertEquals("101AND|false", append("101 OR ", "AND"));
        assertEquals("|true", append("", "%"));
        assertEquals("5+|true", append("5+", "!"));
    }

    @Test
    public void minusIsASignAfterAnOperatorAndReplacesPlusOrMinus() {
        // After × a minus is kept as a sign ("5×-"), but after + it replaces the plus ("5-").
        assertEquals("5×-|false", append("5×", "-"));
        assertEquals("5-|false", append("5+", "-"));
        assertEquals("-|false", append("", "-"));
        // isNegativeSign holds when the minus starts the text or follows an operator, a word
        // operator included, and fails when it follows a digit.
        assertTrue(formatter.isNegativeSign("5×-", 1));
        assertTrue(formatter.isNegativeSign("-", 1));
        assertTrue(formatter.isNegativeSign("1 AND -", 1));
        assertFalse(formatter.isNegativeSign("5-", 1));
        assertFalse(formatter.isNegativeSign("5-3", 1));
    }

    @Test
    public void bracketKeyOpensClosesOrMultiplies() {
        // The single bracket key opens "(" when nothing is open, closes an open "(" that has an
        // operand after it, and puts × before the "(" after a number or a percent.
        assertEquals("(|false", append("", "()"));
        assertEquals("(2)|false", append("(2", "()"));
        assertEquals("2×(|false", append("2", "()"));
        assertEquals("50%×(|false", append("50%", "()"));
    }

    @Test
    public void functionsTakeTheTrailingNumberAndConstantsNeedNoOperandBefore() {
        // A function key takes the trailing number as its argument: "1+45" with 1/Tan( gives
        // "1+1/Tan(45".
        assertEquals("√(9|false", append("9", "√("));
        assertEquals("1+1/Tan(45|false", append("1+45", "1/Tan("));
        assertEquals("sin(|false", append("", "sin("));
        assertEquals("2^(|false", append("2", "^("));
        // e and e^( right after a digit are refused, while π after an operator is accepted. A
        // second point, or a point after π, is refused, and a point after an operator is written
        // bare.
        assertEquals("2|true", append("2", "e"));
        assertEquals("2|true", append("2", "e^("));
        assertEquals("2+π|false", append("2+", "π"));
        assertEquals("1.5|true", append("1.5", "."));
        assertEquals("π|true", append("π", "."));
        assertEquals("1+.|false", append("1+", "."));
    }

    @Test
    public void equalsCompletesTheExpressionWithoutWritingItself() {
        // = is never written: it closes open brackets, drops a trailing operator ("2×(3+" becomes
        // "2×(3)"), and drops an empty trailing function together with its operator ("12+sin("
        // becomes "12").
        assertEquals("√(9)|true", append("√(9", "="));
        assertEquals("2×(3)|true", append("2×(3+", "="));
        assertEquals("12|true", append("12+sin(", "="));
        StringBuilder builder = new StringBuilder("2^(10");
        formatter.appendTo(builder, "=");
        assertEquals("2^(10)", builder.toString());
    }

    @Test
    public void insertAndDeleteWorkAtTheCursor() {
        // The cursor is counted from the end of the text: in "12+34" offset 2 sits before "34", so
        // 5 gives "12+534". The × at offset 3 then lands right after "+" and replaces it.
        ExpressionBuffer display = buffer("12+34");
        formatter.insert(display, "5", 2);
        assertEquals("12+534", display.toString());
        formatter.insert(display, "×", 3);
        assertEquals("12×534", display.toString());
        // Deleting removes the token before the cursor. In "12×34" offset 5 is the start, so
        // nothing changes. At offset 0 a word operator with its spaces, or a function with its
        // "(", goes as one token.
        formatter.deleteAtCursor(display, 2);
        assertEquals("12×34", display.toString());
        formatter.deleteAtCursor(display, 5);
        assertEquals("12×34", display.toString());
        ExpressionBuffer bits = buffer("101 AND ");
        formatter.deleteAtCursor(bits, 0);
        assertEquals("101", bits.toString());
        ExpressionBuffer function = buffer("2+sin(");
        formatter.deleteAtCursor(function, 0);
        assertEquals("2+", function.toString());
    }

    @Test
    public void deleteLastRemovesMatchingTokensFromBothExpressions() {
        // Each row is {shown, evaluated, shown after, evaluated after}. One deleteLast must drop
        // the matching token from both buffers, even where the evaluated form is longer, as acot(
        // against Atan(1/ or 50% against 50/100*.
        String[][] cases = {
            {"2×sin(", "2*Sin(", "2×", "2*"},
            {"acot(", "Atan(1/", "", ""},
            {"cot(", "1/tan(", "", ""},
            {"lg(", "log10(", "", ""},
            {"2×π", "2*" + CalcFormatter.PI_DIGITS, "2×", "2*"},
            {"50%", "50/100*", "50", "50"},
            {"e^(", CalcFormatter.E_DIGITS + "^(", "e", CalcFormatter.E_DIGITS},
            {"1÷", "1/", "1", "1"},
        };
        for (String[] c : cases) {
            ExpressionBuffer display = buffer(c[0]);
            ExpressionBuffer calc = buffer(c[1]);
            formatter.deleteLast(display, calc);
            // The shown text is the assertion message, so a failure names its row.
            assertEquals(c[0], c[2] + "|" + c[3], display + "|" + calc);
        }
    }

    @Test
    public void resultsAreRoundedGroupedAndConverted() {
        // formatResult rounds to the given number of decimals and drops a trailing .0. It also
        // writes exponent notation out in full, so 1.0E10 becomes 10000000000.
        assertEquals("0.33333333333", formatter.formatResult("0.333333333333333", 11));
        assertEquals("24", formatter.formatResult("24.0", 11));
        assertEquals("10000000000", formatter.formatResult("1.0E10", 2));
        assertEquals("0.67", formatter.formatResult("0.666", 2));
        // With intervalEnable off, the integer part is grouped by four from the right (123,4567);
        // with it on, by three. Only numbers are grouped, so signs, operators and = pass through.
        assertEquals("123,4567.891", CalcFormatter.groupDigits("1234567.891", ",", null));
        AppSettings.intervalEnable = true;
        assertEquals("1,234,567.891", CalcFormatter.groupDigits("1234567.891", ",", null));
        assertEquals("-1,000+12=", CalcFormatter.groupDigits("-1000+12=", ",", null));
        // separateDigits splits from the right into groups of four, so "00FF", four long, stays
        // whole.
        assertEquals("1111 1111", CalcFormatter.separateDigits("11111111", " "));
        assertEquals("00FF", CalcFormatter.separateDigits("00FF", " "));
        // toCalcExpression turns % into /100*, × and ÷ into * and /, and π into PI_DIGITS. It
        // drops = and spaces, and adds * when a number directly follows a percent.
        assertEquals("50/100*2/" + CalcFormatter.PI_DIGITS,
            CalcFormatter.toCalcExpression("50%×2÷π="));
        assertEquals("50/100*2", CalcFormatter.toCalcExpression("50%2"));
        assertEquals("101AND110", CalcFormatter.toCalcExpression("101 AND 110"));
        assertTrue(CalcFormatter.isNumber("1.5E-7"));
        assertFalse(CalcFormatter.isNumber("AND"));
    }

    @Test
    public void numbersAreSpokenInChinese() {
        // Numbers are read in Chinese. A minus becomes 负, and 10 is 十 without a leading one. A run
        // of zero places becomes a single 零, as in 100001 and 100000020. Text that is no number
        // comes back unchanged.
        assertEquals("七点五", CalcFormatter.toSpeechText("7.5"));
        assertEquals("负一千二百零五点五", CalcFormatter.toSpeechNumber("-1205.5"));
        assertEquals("十", CalcFormatter.toSpeechNumber("10"));
        assertEquals("十万零一", CalcFormatter.toSpeechNumber("100001"));
        assertEquals("一亿零二十", CalcFormatter.toSpeechNumber("100000020"));
        assertEquals("零", CalcFormatter.toSpeechNumber("0"));
        assertEquals("零点五", CalcFormatter.toSpeechNumber("0.5"));
        assertEquals("err", CalcFormatter.toSpeechNumber("err"));
    }
}

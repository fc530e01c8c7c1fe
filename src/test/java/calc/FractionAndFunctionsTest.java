/*
 * Covers Fraction's postfix conversion, decimal-to-fraction parsing, simplifying and normalizing
 * of shown expressions. It also covers the exp4j factorial operator and the trigonometric
 * functions that work in degrees.
 */
package calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import app.calc.listeners.AsinFunction;
import app.calc.listeners.DegreeCosFunction;
import app.calc.listeners.DegreeTanFunction;
import calc.math.Fraction;
import listeners.FactorialOperator;
import listeners.SinFunction;
import net.objecthunter.exp4j.ExpressionBuilder;

/** 分数写法、阶乘与角度制函数。 */
public class FractionAndFunctionsTest {

    @Test
    public void fractionsConvertToPostfixSimplifyAndFormMixedNumbers() {
        assertEquals(Arrays.asList("2", "3", "4", "+", "*"), Fraction.toPostfix("2*(3+4)"));
        // Equal ranks associate to the left: 8-3-2 becomes 8 3 - 2 -, that is (8-3)-2.
        assertEquals(Arrays.asList("8", "3", "-", "2", "-"), Fraction.toPostfix("8-3-2"));
        // A decimal becomes its digits over a power of ten without reducing: 0.05 is 5/100, and a
        // whole number is over 1.
        assertEquals("25/100", new Fraction("0.25").toString());
        assertEquals("5/100", new Fraction("0.05").toString());
        assertEquals("29/100", new Fraction("0.29").toString());
        assertEquals("12/100000", new Fraction("0.00012").toString());
        assertEquals("12345678/1", new Fraction("12345678").toString());
        // simplify divides both parts by their common divisor, 25, and keeps the sign on the
        // numerator.
        assertEquals("1/4", Fraction.simplify(new Fraction(25L, 100L)).toString());
        assertEquals("-1/4", Fraction.simplify(new Fraction(-25L, 100L)).toString());
        assertEquals("{2}{\\frac{1}{3}}", Fraction.formatLatex("{2}+{\\frac{1}{3}}"));
        // normalize wraps each decimal as a bracketed fraction, turns × into * and closes brackets
        // left open.
        assertEquals("(25/100)*2+(1/10)", Fraction.normalize("0.25×2+.1"));
        assertEquals("(1+2)", Fraction.normalize("(1+2"));
        assertEquals("(29/100)*(5/100)", Fraction.normalize("0.29×0.05"));
        // a dropped trailing "(" gets no ")", and a ")" with no "(" deletes nothing
        assertEquals("1+", Fraction.normalize("1+("));
        assertEquals("2)+(1)", Fraction.normalize("2)+(1"));
        // A percent becomes 1/100* before the next number, and a trailing operator is dropped.
        assertEquals("1/100*3", Fraction.normalize("1%3+"));
        assertTrue(Fraction.isOperator("/"));
        // toPostfix itself refuses an unmatched "(" with IllegalArgumentException, which is why
        // normalize closes brackets first.
        assertThrows(IllegalArgumentException.class, () -> Fraction.toPostfix("(1+2"));
    }

    @Test
    public void factorialTakesOnlyNonNegativeWholeNumbers() {
        FactorialOperator factorial = new FactorialOperator(null, "!", 1, true, 10001);
        // Only whole numbers from zero up are accepted; a very large one overflows to infinity
        // instead of throwing.
        assertEquals(120, factorial.apply(5), 0);
        assertEquals(1, factorial.apply(0), 0);
        assertTrue(Double.isInfinite(factorial.apply(1e9)));
        assertThrows(IllegalArgumentException.class, () -> factorial.apply(-1));
        assertThrows(IllegalArgumentException.class, () -> factorial.apply(1.5));
        // 3! is 6, squared 36, plus Sin(30) in degrees 0.5, giving 36.5.
        double value = new ExpressionBuilder("3!^2+Sin(30)").operator(factorial)
            .function(new SinFunction(null, "Sin")).build().evaluate();
        assertEquals(36.5, value, 1e-9);
    }

    @Test
    public void degreeFunctionsTakeAndGiveDegrees() {
        assertEquals(0.5, new SinFunction(null, "Sin").apply(30), 1e-12);
        assertEquals(0.5, new DegreeCosFunction(null, "Cos").apply(60), 1e-12);
        assertEquals(1, new DegreeTanFunction(null, "Tan").apply(45), 1e-12);
        // Tan at 90 degrees gives infinity, and Asin returns its angle in degrees.
        assertTrue(Double.isInfinite(new DegreeTanFunction(null, "Tan").apply(90)));
        assertEquals(90, new AsinFunction(null, "Asin").apply(1), 1e-12);
    }
}

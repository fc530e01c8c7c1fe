/*
 * Holds a number as a boxed numerator and denominator and supplies static helpers for fraction
 * expression text. normalize tidies an expression, closes open parentheses and rewrites each
 * decimal as a parenthesised fraction with the same scaling as the String constructor. toPostfix
 * splits an infix string on + - * / and parentheses and orders the tokens by operatorPrecedence.
 * simplify reduces a Fraction by its gcd, and formatLatex removes the plus between a braced whole
 * number and a LaTeX fraction.
 */
package calc.math;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math3.fraction.BigFraction;

public class Fraction {
    /**
     * Finds the first text shaped like {3}+{\frac{1}{2}}, or returns "" when there is none.
     */
    public static String findMixedFraction(String str) {
        String pa = "\\{[0-9]+\\}\\+\\{\\\\frac\\{[0-9]+\\}\\{[0-9]+\\}\\}";
        Pattern pattern = Pattern.compile(pa);
        Matcher matcher = pattern.matcher(str);
        return matcher.find() ? matcher.group() : "";
    }

    public static int countDecimalPlaces(double value) {
        // The plain form has no exponent: 1.2E-4 is read as 0.00012 and 1.2345678E7 as 12345678.
        String str = BigDecimal.valueOf(value).toPlainString(); //将double转成String

        int dotPos = str.indexOf('.'); //小数点位置
        if (dotPos == - 1) return 0; //没有小数

        int count = str.length() - dotPos - 1; //总长度减去小数点位置 -1（从0开始计）
        // BigDecimal.valueOf(100.0) prints "100.0", so trailing zeros are stripped and 100.0
        // counts 0 places.
        while (count > 0 && str.charAt(dotPos + count) == '0') {
            count--; //忽略尾部的0
        }
        return count;
    }

    /**
     * Callers pass at most 10, far inside long range; zero or a negative count gives 1.
     */
    public static long powerOfTen(int count) {
        long result = 1;
        for (int i = 0; i < count; i++) {
            result *= 10;
        }
        return result;
    }

    public static String formatLatex(String str) {
        // Each pass rewrites every copy of the first match, {3}+{\frac{1}{2}} becoming
        // {3}{\frac{1}{2}}, which no longer matches, so the loop ends once none remain.
        while (true) {
            String mixedFraction = findMixedFraction(str);
            if (mixedFraction.equals("")) {
                return str;
            }
            String removeMixed = mixedFraction.replaceAll("\\+", "");
            str = str.replace(mixedFraction, removeMixed);
        }
    }

    public static int operatorPrecedence(String operator) {
        switch (operator) {
            case "+":
            case "-":
                return 1;
            case "*":
            case "/":
                return 2;
            default:
                throw new IllegalArgumentException("Invalid operator: " + operator);
        }
    }

    public static boolean isBasicOperator(String token) {
        return ("+".equals(token) || "-".equals(token) || "*".equals(token) || "/".equals(token));
    }

    public static boolean isOperator(String token) { return isBasicOperator(token); }

    public static List<String> toPostfix(String infix) {
        List<String> postfix = new ArrayList<>();

        // 分割表达式
        String[] tokens = infix.split("(?=[-+*/()])|(?<=[-+*/()])");

        Stack<String> operators = new Stack<>();
        // The split cuts before and after each operator and parenthesis, so "1+(2*3)" gives 1, +,
        // (, 2, *, 3, ); number tokens go straight to the output.
        for (String token : tokens) {
            if (isBasicOperator(token) || "(".equals(token) || ")".equals(token)) {
                if ("(".equals(token)) {
                    operators.push(token);
                } else if (isBasicOperator(token)) {
                    // Pops while the top has equal or higher precedence, stopping at "(", so equal
                    // operators group leftwards: "1-2-3" gives 1 2 - 3 -.
                    while (isBasicOperator(token)) {
                        if (operators.empty() || "(".equals(operators.peek()) ||
                            operatorPrecedence(token) > operatorPrecedence(operators.peek())) {
                            operators.push(token);
                            break;
                        } else {
                            postfix.add(operators.pop());
                        }
                    }
                } else if (")".equals(token)) {
                    // A ")" with no "(" below it empties the stack and then peek throws
                    // EmptyStackException.
                    while (!"(".equals(operators.peek())) {
                        postfix.add(operators.pop());
                    }
                    operators.pop();
                }
            } else {
                postfix.add(token);
            }
        }

        // Leftover operators come out from the top down; a "(" still here was never closed.
        while (!operators.empty()) {
            if ("(".equals(operators.peek())) {
                throw new IllegalArgumentException("Unmatched left parenthesis");
            }
            postfix.add(operators.pop());
        }

        return postfix;
    }

    /**
     * Public and changeable; simplify returns a new Fraction and leaves these as they are.
     */
    public Long numerator;//分子
    public Long denominator;//分母

    /**
     * More than 10 decimals goes to BigFraction. Otherwise the value is scaled by 10^n without
     * reducing: "0.25" gives 25/100.
     */
    public Fraction(String str) {
        double value = Double.parseDouble(str);
        int decimalCount = countDecimalPlaces(value);
        // BigFraction approximates the value to within 2e-10 using at most 10000
        // continued-fraction steps.
        if (decimalCount > 10) {
            BigFraction c = new BigFraction(value, 2e-10, 10000);
            numerator = c.getNumerator().longValue();
            denominator = c.getDenominator().longValue();
        } else {
            // The product is rounded, as 0.29 * 100 gives 28.999999999999996.
            numerator = Math.round(value * powerOfTen(decimalCount));
            denominator = powerOfTen(decimalCount);
        }
    }

    public Fraction(Long numerator, Long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Euclid's gcd, so 25/100 becomes 1/4. Java % keeps the dividend's sign, so the gcd's absolute
     * value divides both parts: -25/100 gives -1/4. 0/0 is returned unchanged.
     */
    public static Fraction simplify(Fraction f) {
        // The fields are unboxed, so a null part throws NullPointerException. 0/5 reaches gcd 5
        // and gives 0/1, and 5/0 skips the loop with gcd 5, giving 1/0.
        long a = f.numerator;
        long b = f.denominator;
        long temp;
        while (b != 0) {
            temp = a % b;
            a = b;
            b = temp;
        }
        if (a != 0) {
            return new Fraction(f.numerator / Math.abs(a), f.denominator / Math.abs(a));
        } else {
            return new Fraction(f.numerator, f.denominator);
        }
    }

    // 将表达式中的小数转换为分数形式
    public static String normalize(String input) {
        // 补充开头
        if (input.startsWith(".")) {
            input = "0" + input;
        }
        StringBuilder builder = new StringBuilder(ExpressionNormalizer.normalize(input));
        // Only one trailing character goes, so "1+(" is left as "1+".
        if ((builder.toString().endsWith("-") ||
            builder.toString().endsWith("+") ||
            builder.toString().endsWith("*") ||
            builder.toString().endsWith("/") ||
            builder.toString().endsWith("(") ||
            builder.toString().endsWith("="))) {
            builder.delete(builder.length() - 1, builder.length());
        }

        // Counted on the text left after that drop: each "(" appends ")" and each ")" deletes one
        // appended ")" while there is one, so the net effect is one ")" added per unclosed "(".
        int appended = 0;
        for (char c : builder.toString().toCharArray()) {
            if (c == '(') {
                builder.append(')');
                appended++;
            }
            if (c == ')' && appended > 0) {
                builder.deleteCharAt(builder.length() - 1);
                appended--;
            }
        }
        String[] tokens = builder.toString().split("(?=[-+*/()])|(?<=[-+*/()])");
        builder.setLength(0);
        for (String token : tokens) {
            // Each token holding a dot is scaled as in the constructor and left unreduced:
            // "1+0.25" becomes 1+(25/100), and "3." becomes (3/1).
            if (token.contains(".")) {
                builder.append("(");

                double value = Double.parseDouble(token);
                int decimalCount = countDecimalPlaces(value);
                if (decimalCount > 10) {
                    BigFraction c = new BigFraction(value, 2e-10, 10000);
                    builder.append(c.getNumerator().longValue()).append("/").append(c.getDenominator().longValue());
                } else {
                    builder
                        .append(Math.round(value * powerOfTen(decimalCount)))
                        .append("/")
                        .append(powerOfTen(decimalCount));
                }
                builder.append(")");
            } else {
                builder.append(token);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        // Prints as numerator/denominator, e.g. 1/4; a null part prints as "null".
        return String.format("%d/%d", numerator, denominator);
    }
}

/*
 * An exp4j Operator that computes the factorial of its single operand as a double. The symbol,
 * operand count, associativity and precedence all go unchanged to the exp4j base class.
 */
package listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.operator.Operator;

/**
 * 阶乘运算符 "!"：只接受非负整数，其他输入抛出 IllegalArgumentException。
 */
public class FactorialOperator extends Operator {
    public FactorialOperator(MainActivity mainActivity, String symbol, int operandCount,
                             boolean leftAssociative, int precedence) {
        super(symbol, operandCount, leftAssociative, precedence);
    }

    @Override
    public double apply(double... doubles) {
        double n = doubles[0];
        // Rejects negatives and fractions. For example, 2.5 fails because floor(2.5) is 2. NaN
        // also throws, since NaN never equals its own floor.
        if (n < 0 || n != Math.floor(n)) {
            throw new IllegalArgumentException("Factorial needs a non-negative whole number: " + n);
        }
        // 超过 170! 已是无穷大，不再继续相乘
        double result = 1;
        // For 0 and 1 the loop never runs, so the result is 1. For 5 it multiplies 2·3·4·5 to give
        // 120.
        for (int i = 2; i <= n && !Double.isInfinite(result); i++) {
            result *= i;
        }
        return result;
    }
}

/*
 * Defines a one-argument exp4j tangent that takes radians and returns positive infinity only for
 * an argument exactly equal to Math.PI / 2.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class TanFunction extends Function {
    public TanFunction(MainActivity mainActivity, String tan) {
        super(tan, 1);
    }

    @Override
    public double apply(double... doubles) {
        // 在90度（弧度值约1.5708）时，tan函数趋于无穷
        if (doubles[0] == Math.PI / 2) {
            return Double.POSITIVE_INFINITY;
        }
        // Math.tan(Math.PI / 2) alone gives about 1.633e16, which is why that value is caught
        // above.
        return Math.tan(doubles[0]);
    }
}

/*
 * Registers a one-argument exp4j function that returns the arc sine in degrees; asin(1) gives 90,
 * and inputs outside -1 to 1 give NaN.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class AsinFunction extends Function {
    public AsinFunction(MainActivity mainActivity, String asin) {
        super(asin, 1);
    }

    @Override
    public double apply(double... doubles) {
        // asin 函数返回弧度值，需要将其转换为角度
        return Math.toDegrees(Math.asin(doubles[0]));
    }
}

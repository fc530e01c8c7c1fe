/*
 * Supplies a one-argument exp4j function that returns the arc tangent in degrees, from -90 to 90;
 * atan(1) gives 45.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class AtanFunction extends Function {
    public AtanFunction(MainActivity mainActivity, String atan) {
        super(atan, 1);
    }

    @Override
    public double apply(double... doubles) {
        // atan 函数返回弧度值，需要转换为角度
        return Math.toDegrees(Math.atan(doubles[0]));
    }
}

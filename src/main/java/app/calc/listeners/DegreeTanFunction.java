/*
 * Provides a one-argument exp4j tangent for inputs in degrees, so tan(45) returns about 1.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class DegreeTanFunction extends Function {
    public DegreeTanFunction(MainActivity mainActivity, String tan) {
        super(tan, 1);
    }

    @Override
    public double apply(double... doubles) {
        // Math.tan of 90 degrees in radians gives a huge finite number, so exactly 90 is returned
        // as positive infinity instead.
        if (doubles[0] == 90) {
            return Double.POSITIVE_INFINITY;
        }
        return Math.tan(Math.toRadians(doubles[0]));
    }
}

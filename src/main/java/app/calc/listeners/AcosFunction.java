/*
 * Adds an exp4j function of one argument that returns the arc cosine in degrees, so acos(0.5)
 * gives 60.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class AcosFunction extends Function {
    public AcosFunction(MainActivity mainActivity, String acos) {
        super(acos, 1);
    }

    @Override
    public double apply(double... doubles) {
        return Math.toDegrees(Math.acos(doubles[0]));
    }
}

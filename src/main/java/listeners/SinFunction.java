/*
 * An exp4j Function of one argument that reads the argument as degrees. The name passed in becomes
 * the function's name inside expressions.
 */
package listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

/**
 * Sine of a degree input. Conversion error leaves small residues, e.g. 30 gives
 * 0.49999999999999994.
 */
public class SinFunction extends Function {
    public SinFunction(MainActivity mainActivity, String sin) {
        super(sin, 1);
    }

    @Override
    public double apply(double... doubles) {
        // 输入为角度，需要先转换为弧度
        return Math.sin(Math.toRadians(doubles[0]));
    }
}

/*
 * Defines a one-argument exp4j cosine that takes its input in degrees: cos(60) turns 60 into about
 * 1.0472 radians and returns about 0.5.
 */
package app.calc.listeners;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class DegreeCosFunction extends Function {
    public DegreeCosFunction(MainActivity mainActivity, String cos) {
        super(cos, 1);
    }

    @Override
    public double apply(double... doubles) {
        // 输入为角度，需要先转换为弧度
        return Math.cos(Math.toRadians(doubles[0]));
    }
}

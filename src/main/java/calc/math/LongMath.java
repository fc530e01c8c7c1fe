/*
 * Multiplies a boxed Long by a long; a null Long throws NullPointerException, and overflow wraps.
 */
package calc.math;

/**
 * 该代码封装了一种纯粹的基础计算
 */
public final class LongMath {
    public static Long multiply(Long l, long v) {
        return l * v;
    }
}

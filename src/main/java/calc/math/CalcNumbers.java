/*
 * Numeric helpers with no state between calls. formatStatistic computes one Commons Math statistic
 * over an array and prints it rounded half-up. convertBase turns a validated decimal string into
 * binary, octal, hexadecimal or tidied decimal text, calling itself on the decimal text of a float
 * or double bit pattern so that a fractional input is shown as its IEEE 754 bits. Every binary,
 * octal or hex result is left-padded by padToNibble. formatMoney rounds to cents and hands off to
 * ChineseCurrency, and priority, isOperator and isBitOperator classify expression tokens.
 */
package calc.math;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.descriptive.moment.Variance;
import org.apache.commons.math3.stat.descriptive.rank.Median;

import timber.log.Timber;

/**
 * 计算相关的工具方法：统计、进制转换、货币大写与运算符判断
 */
public class CalcNumbers {

    /**
     * Double.toString gives the shortest decimal form, so 0.1 enters as exactly 0.1 and not its
     * binary expansion; the quotient keeps 15 places half-up, e.g. 1/3 gives 0.333333333333333,
     * and a zero divisor throws ArithmeticException.
     */
    public static double divide2(double fNum1, double fNum2) {
        BigDecimal bFirstNum = new BigDecimal(Double.toString(fNum1));
        BigDecimal bSecondNum = new BigDecimal(Double.toString(fNum2));
        return bFirstNum
            .divide(bSecondNum, 15, BigDecimal.ROUND_HALF_UP)
            .doubleValue();
    }

    /**
     * statisticIndex picks the statistic (0 minimum ... 7 median); an index outside 0-7 leaves
     * out at 0.
     */
    public static String formatStatistic(double[] numbers,
                                          int statisticIndex,
                                          int accuracy) {
        Timber.d(
            "输出历史弹窗选择后的列表%s",
            Arrays.toString(numbers)
        );
        double out = 0;
        switch (statisticIndex) {
            case 0: {
                Timber.d("最小值计算结果:%s", StatUtils.min(numbers));
                out = StatUtils.min(numbers);
                break;
            }
            case 1: {
                Timber.d("最大值计算结果:%s", StatUtils.max(numbers));
                out = StatUtils.max(numbers);
                break;
            }
            case 2: {
                Timber.d("平均计算结果:%s", StatUtils.mean(numbers));
                out = StatUtils.mean(numbers);
                break;
            }
            case 3: {
                Timber.d("求和计算结果:%s", StatUtils.sum(numbers));
                out = StatUtils.sum(numbers);
                break;
            }
            case 4: {
                double variance = new Variance().evaluate(numbers);
                Timber.d(
                    "标准差计算结果:%s",
                    Math.sqrt(variance)
                );
                // Square root of the Variance result, matching the standard deviation label.
                out = Math.sqrt(new Variance().evaluate(numbers));
                break;
            }
            case 5: {
                // new Variance() is bias-corrected, dividing by n-1: {1,2,3,4} has mean 2.5 and
                // squared deviations summing to 5, so the variance is 1.6667 and case 4 returns
                // its root, 1.291.
                Variance variance = new Variance();
                Timber.d("方差算结果:%s", variance.evaluate(numbers));
                out = variance.evaluate(numbers);
                break;
            }
            case 6: {
                Timber.d("几何平均计算结果:%s", StatUtils.geometricMean(numbers));
                out = StatUtils.geometricMean(numbers);
                break;
            }
            case 7: {
                Median median = new Median();
                // setData gets an empty range, but evaluate with an explicit array works on that
                // array, so the median covers all of numbers; an even count averages the middle
                // pair, {1,2,3,4} giving 2.5.
                median.setData(numbers, 0, 0);
                Timber.d(
                    "中位数计算结果:%s",
                    median.evaluate(numbers, 0, numbers.length)
                );
                median = new Median();
                median.setData(numbers, 0, 0);
                out = median.evaluate(numbers, 0, numbers.length);
                break;
            }
            default:
                break;
        }

        // BigDecimal.valueOf goes through Double.toString, so 2.675 at 2 places rounds to 2.68 by
        // its decimal text; a NaN or infinite statistic, as geometricMean gives for a negative
        // entry, throws NumberFormatException here.
        BigDecimal bigDecimal = BigDecimal
            .valueOf(out)
            .setScale(accuracy, RoundingMode.HALF_UP);
        out = bigDecimal.doubleValue();
        double round = Math.round(out);

        // A whole result is printed through long to drop the ".0": 4.0 gives "4", while 2.46
        // differs from its rounding 2.0 and stays "2.46".
        return round - out == 0 ? String.valueOf((long) out) : String.valueOf(out);
    }

    /**
     * 智能转进制函数
     *
     * @param input       String
     * @param radix       int
     * @param isOverLimit boolean 溢出标识
     * @return result
     */
    public final String convertBase(String input, int radix, Boolean isOverLimit) {
        String result = "";
        float f;
        //输入校验:允许输入小数
        String pattern = "^-?([0-9]+[.]?[0-9]*|[.][0-9]+)$";
        // Only one number passes: a leading minus, digits and at most one dot, and a whole number
        // must fit a long. Anything else, the empty string included, returns "err".
        boolean isMatch = Pattern.matches(pattern, input)
            && (input.contains(".") || new BigInteger(input).bitLength() < 64);
        if (!isMatch) {
            Timber.d("concertEErr");
            return "err";
        }
        // 根据溢出标识选择使用float或double

        if (!isOverLimit) {
            // isOverLimit is unboxed just above, so null throws NullPointerException; when false,
            // this path tries int and 32-bit float first and falls back to long and 64-bit double
            // only if that throws.
            try {
                // Any exception in this block, such as parseInt overflowing past int range, goes to
                // the catch, which retries with long and double.
                f = Float.parseFloat(input);
                // floatToIntBits gives the IEEE 754 single-precision pattern as an int, kept here
                // as decimal text: 0.5 gives 1056964608, which is 0x3F000000.
                String floatBits = String.valueOf(Float.floatToIntBits(f));
                switch (radix) {
                    case 2:
                        if (Pattern.matches(".*[.].*", input)) {
                            // The bit text has no dot, so the recursive call takes the
                            // whole-number branch and pads its own result: 1056964608 becomes 30
                            // binary digits, padded to 32.
                            result = convertBase(floatBits, 2, false);
                        } else {
                            // Integer.toBinaryString writes a negative int as 32-bit two's
                            // complement, so "-1" gives 32 ones.
                            result = Integer.toBinaryString(Integer.parseInt(input));
                        }
                        break;
                    case 8:
                        if (Pattern.matches(".*[.].*", input)) {
                            result = convertBase(floatBits, 8, false);
                        } else {
                            result = Integer.toOctalString(Integer.parseInt(input));
                        }
                        break;
                    case 10:
                        // 去除前缀无意义的零
                        while (input.startsWith("0") && input.length() > 1) {
                            input = input.substring(1);
                        }
                        if (input.startsWith(".") & input.length() > 1) {
                            StringBuilder builder = new StringBuilder(input);
                            builder.insert(0, "0");
                            input = builder.toString();
                        }
                        return input;
                    case 16:
                        if (Pattern.matches(".*[.].*", input)) {
                            result = convertBase(floatBits, 16, false);
                        } else {
                            result = Integer.toHexString(Integer.parseInt(input)).toUpperCase();
                        }
                        break;
                    default:
                        // Radixes other than 2, 8, 10 and 16 return "-1"; this return and the
                        // radix 10 one both skip padToNibble.
                        return "-1";
                }
                result = padToNibble(result);
            } catch (Exception exception) {
                // Whole numbers past int range land here: "3000000000" passed the long check and
                // is converted by Long below. There is no radix 10 case, so any radix but 2, 8 and
                // 16 returns "-1".
                Timber.d("concertOver32Err");
                switch (radix) {
                    case 2:
                        if (Pattern.matches(".*[.].*", input)) {
                            //将浮点数input转为二进制数
                            result = convertBase(
                                String.valueOf(Double.doubleToLongBits(Double.parseDouble(input))),
                                2,
                                false
                            );
                        } else {
                            result = Long.toBinaryString(Long.parseLong(input));
                        }
                        break;
                    case 8:
                        if (Pattern.matches(".*[.].*", input)) {
                            result = convertBase(
                                String.valueOf(Double.doubleToLongBits(Double.parseDouble(input))),
                                8,
                                false
                            );
                        } else {
                            result = Long.toOctalString(Long.parseLong(input));
                        }
                        break;
                    case 16:
                        if (Pattern.matches(".*[.].*", input)) {
                            result = convertBase(
                                String.valueOf(Double.doubleToLongBits(Double.parseDouble(input))),
                                16,
                                false
                            );
                        } else {
                            result = Long.toHexString(Long.parseLong(input)).toUpperCase();
                        }
                        break;
                    default:
                        return "-1";
                }
                result = padToNibble(result);
            }
        } else {
            // With isOverLimit set, int and float are skipped: whole numbers go through Long and
            // decimals through their 64-bit double pattern, and passing true keeps the recursion
            // on this path; "0.5" gives 0x3FE0000000000000, 62 binary digits padded to 64.
            switch (radix) {
                case 2:
                    if (Pattern.matches(".*[.].*", input)) {
                        //将浮点数input转为二进制数
                        result = convertBase(
                            String.valueOf(Double.doubleToLongBits(Double.parseDouble(input))),
                            2,
                            true
                        );
                    } else {
                        // Long.toBinaryString writes a negative long as 64-bit two's complement,
                        // so negative inputs, and the bit patterns of negative doubles, give 64
                        // digits.
                        result = Long.toBinaryString(Long.parseLong(input));
                    }
                    break;
                case 8:
                    if (Pattern.matches(".*[.].*", input)) {
                        result = convertBase(
                            String.valueOf(Double.doubleToLongBits(Double.parseDouble(input))),
                            8,
                            true
                        );
                    } else {
                        result = Long.toOctalString(Long.parseLong(input));
                    }
                    break;
                case 10:
                    // 去除前缀无意义的零
                    while (input.startsWith("0") && input.length() > 1) {
                        input = input.substring(1);
                    }
                    if (input.startsWith(".") & input.length() > 1) {
                        StringBuilder builder = new StringBuilder(input);
                        builder.insert(0, "0");
                        input = builder.toString();
                    }
                    return input;
                case 16:
                    if (Pattern.matches(".*[.].*", input)) {
                        result = convertBase(
                            String.valueOf(Double.doubleToLongBits(Double.parseDouble(input))),
                            16,
                            true
                        );
                    } else {
                        result = Long.toHexString(Long.parseLong(input)).toUpperCase();
                    }
                    break;
                default:
                    return "-1";
            }

            result = padToNibble(result);
        }

        return result;
    }

    /**
     * 换货币函数
     */
    public String formatMoney(String input) {
        // 保留两位小数后转为中文大写金额
        DecimalFormat df = new DecimalFormat("0.00");
        // The amount in cents, rounded: "12.3" gives 1230. More than 999999999999999 cents returns
        // "err"; ChineseCurrency also takes at most 12 integer digits, so larger amounts come back
        // "err" from there.
        long value = Math.round(Double.parseDouble(input) * 100);
        if (value > 999999999999999L) {
            return "err";
        }
        String result;
        if (value < 0) {
            // The first character, taken to be the minus sign, is cut before formatting, and 负
            // goes in front: "-3.5" becomes "3.50" and then 负叁元伍角.
            result = df.format(Double.parseDouble(input.substring(1)));
            result = '负' + ChineseCurrency.toChineseAmount(result);
        } else {
            result = df.format(Double.parseDouble(input));
            result = ChineseCurrency.toChineseAmount(result);
        }

        return result;
    }

    /**
     * 返回运算符的优先级.
     *
     * @param token The operator.
     * @return int The precedence value.
     */
    public final int priority(String token) {
        // A higher value binds tighter: * and / over + and -, with AND, OR, XOR and the shifts all
        // lowest at 0; a null token throws NullPointerException from the String switch.
        switch (token) {
            case "*":
            case "/":
                return 2;
            case "+":
            case "-":
                return 1;
            case "OR":
            case "AND":
            case "XOR"://所有位运算
            case "<<":
            case ">>":
                return 0;
            default:
                return - 1;
        }
    }

    /**
     * 判断token是否是位运算符.
     *
     * @param token The token to test.
     * @return <code>boolean</code>
     */
    public final boolean isBitOperator(String token) {
        // Includes NOT, which priority does not rank.
        return "NOT".equals(token) ||
            "AND".equals(token) ||
            "OR".equals(token) ||
            "XOR".equals(token) ||
            ">>".equals(token) ||
            "<<".equals(token);
    }

    /**
     * 判断token是否是运算符.
     *
     * @param token the token.
     * @return <code>boolean</code>
     */
    public final boolean isOperator(String token) {
        // The token is dereferenced first, so a null token throws NullPointerException, unlike
        // isBitOperator.
        return (
            token.equals("-") ||
                token.equals("+") ||
                token.equals("*") ||
                token.equals("/") ||
                "NOT".equals(token) ||
                "AND".equals(token) ||
                "OR".equals(token) ||
                "XOR".equals(token) ||
                ">>".equals(token) ||
                "<<".equals(token)
        );
    }

    /**
     * 在前面补零，使结果长度为4的倍数
     */
    public final String padToNibble(String in) {
        // Stops at a multiple of 4 or at a lone "0": "101" gives "0101", "1" gives "0001", "0"
        // stays "0", and "" stays "" since 0 is a multiple of 4.
        while (in.length() % 4 != 0 && (in.length() != 1 || !in.endsWith("0"))) {
            in = new StringBuilder(in).insert(0, "0").toString();
        }
        return in;
    }
}

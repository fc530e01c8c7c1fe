/*
 * Turns an amount of the form integer.cents into uppercase Chinese currency text. toChineseAmount
 * checks the string against amountPattern and spells a non-zero integer part with position and
 * group units followed by 元. It then adds 整 or the 角 and 分 text from convertTwoDigits.
 */
package calc.math;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseCurrency {

    /**
     * Up to 12 integer digits with no leading zero and exactly two decimals, so "1234.5" and
     * "01.00" both give "err".
     */
    public static final Pattern amountPattern = Pattern.compile(
        "^(0|[1-9]\\d{0,11})\\.(\\d\\d)$"
    );
    public static final char[] digitChars = {
        '零',
        '壹',
        '贰',
        '叁',
        '肆',
        '伍',
        '陆',
        '柒',
        '捌',
        '玖',
    };
    public static final String[] mainUnits = { "元", "角", "分", "整" };
    public static final String[] positionUnits = { "", "拾", "佰", "仟" };
    public static final String[] groupUnits = { "", "万", "亿" };

    /**
     * 金额的中文读法
     *
     * @param amount 金额，如：1234567.20
     * @return 中文读法，如：壹佰贰拾叁万肆仟伍佰陆拾柒元贰角
     */
    public static String toChineseAmount(String amount) {
        String result = "";
        amount = amount.replace(" ", "");

        if (
            amount.equals("0.00") || amount.equals("0") || amount.equals("0.0")
        ) {
            return "零";
        }

        Matcher matcher = amountPattern.matcher(amount);

        if (!matcher.find()) {
            return "err";
        }

        String integral = matcher.group(1);
        String fractional = matcher.group(2);

        if (!integral.equals("0")) {
            StringBuilder integralString = new StringBuilder();
            int chunkCount = 0;
            // Walks the digits from the right, chunkCount being the position, appending each unit
            // before its digit and reversing at the end: "1001" builds 壹零仟壹, read back as 壹仟零壹.
            for (int i = integral.length() - 1; i >= 0; --i) {
                char ch = integral.charAt(i);

                if (ch == '0') {
                    // 零 is written only when the digit to the right is non-zero, so a run of zeros
                    // yields one 零 and trailing zeros none.
                    if (
                        i < integral.length() - 1 &&
                        integral.charAt(i + 1) != '0'
                    ) integralString.append(digitChars[0]);

                    if (chunkCount % 4 == 0) {
                        // A zero that opens a group still gets 万 or 亿 when any of the next three
                        // higher digits is non-zero: "100000" gives 壹拾万.
                        if (
                            (i > 0 && integral.charAt(i - 1) != '0') ||
                            (i > 1 && integral.charAt(i - 2) != '0') ||
                            (i > 2 && integral.charAt(i - 3) != '0')
                        ) integralString.append(groupUnits[chunkCount / 4]);
                    }
                } else {
                    if (chunkCount % 4 == 0) {
                        integralString.append(groupUnits[chunkCount / 4]);
                    }
                    integralString.append(positionUnits[chunkCount % 4]);
                    integralString.append(digitChars[ch - '0']);
                }

                ++chunkCount;
            }

            result =
                integralString.reverse().toString() + mainUnits[0];
        }

        if (fractional.equals("00")) {
            return result + mainUnits[3];
        } else if (fractional.startsWith("0") && integral.equals("0")) {
            return result + convertTwoDigits(fractional).substring(1);
        } else {
            return result + convertTwoDigits(fractional);
        }
    }

    /**
     * 把两位数字串解释成中文读法
     *
     * @param digitString 两位数字串
     * @return 中文读法，如：贰角壹分
     */
    public static String convertTwoDigits(String digitString) {
        // Reads exactly two digit characters: "20" gives 贰角, "21" 贰角壹分 and "05" 零伍分.
        char a = digitString.charAt(0);
        char b = digitString.charAt(1);

        return (
            digitChars[a - '0'] +
            (a > '0' ? mainUnits[1] : "") +
            (b > '0' ? digitChars[b - '0'] + mainUnits[2] : "")
        );
    }
}

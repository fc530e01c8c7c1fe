/*
 * Turns keypad presses into expression text, and results into display and speech text. append,
 * appendTo and insert all run one rule set in add, which looks only at the text before the cursor
 * and rewrites that prefix, leaving everything after it alone. deleteAtCursor and deleteLast
 * remove whole input units; deleteLast keeps a display buffer and a calc buffer in step. The
 * static helpers group digits, turn display text into the calc form, and spell numbers out in
 * Chinese for speech.
 */
package calc;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import expression.ExpressionBuffer;
import settings.AppSettings;

/**
 * 表达式输入规则与结果格式化：按键文本按规则写入显示/计算表达式，结果按精度、分组和语音格式输出。
 */
public class CalcFormatter {
    /** e 与 π 在计算表达式中的数值写法 */
    public static final String E_DIGITS = "2.71828182845904523536";
    public static final String PI_DIGITS = "3.14159265358979323846";
    /**
     * Indexed by digit value, so charAt(7) gives the word for 7.
     */
    private static final String SPEECH_DIGITS = "零一二三四五六七八九";
    /** 末尾的运算符（连同空格），可被新运算符替换 */
    private static final Pattern TRAILING_OPERATORS =
        Pattern.compile("(?: |AND|XOR|NOT|OR|<<|>>|[-+×÷*/])+$");
    /** 按 "=" 补全时去掉的末尾：运算符、左括号、函数名 */
    private static final Pattern UNFINISHED_TAIL =
        Pattern.compile("(?: |AND|XOR|NOT|OR|<<|>>|[-+×÷*/^√(]|[A-Za-z]+[0-9]*\\()+$");
    /** 光标前的一个输入单元：位运算词、函数名连括号或单个字符 */
    private static final Pattern TOKEN_BEFORE_CURSOR =
        Pattern.compile(" *(?:AND|XOR|NOT|OR|<<|>>|[A-Za-z]+[0-9]*\\(|√\\(|\\^\\(|.) *$");
    /**
     * The last display unit is ^(, an optional function name with its (, or any one character;
     * find() takes the leftmost start that reaches the end, so "asin(" is taken whole.
     */
    private static final Pattern DISPLAY_FUNCTION_TAIL =
        Pattern.compile("(?:\\^\\(|(?:a?(?:sin|cos|tan|cot)|ln|lg|√)?\\(|.)$");
    /**
     * Matches the calc-side function call at the end, including a 1/ written with it, e.g.
     * "1/tan(" at the end of "3+1/tan(".
     */
    private static final Pattern CALC_FUNCTION_TAIL =
        Pattern.compile("(?:1/)?[A-Za-z]+[0-9]*\\((?:1/)?$");

    /** 上一次的结果，"0" 表示没有可接续的结果 */
    public String lastResult = "0";

    public String getLastResult() {
        return lastResult;
    }

    public void setLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    /**
     * 把按键文本追加到表达式末尾。返回 true 表示文本没有写入（被规则拒绝，或 "=" 只做了补全）。
     */
    public boolean append(ExpressionBuffer buffer, String text) {
        return appendTo(buffer.builder, text);
    }

    /**
     * 同 append，作用于 StringBuilder。
     */
    public boolean appendTo(StringBuilder builder, String text) {
        return add(builder, text, builder.length());
    }

    /**
     * 在光标处（距末尾 cursorOffset 个字符）写入按键文本，规则同 append。
     */
    public void insert(ExpressionBuffer buffer, String text, int cursorOffset) {
        // The result is dropped, so a refused press just leaves the buffer unchanged.
        add(buffer.builder, text, buffer.length() - cursorOffset);
    }

    /**
     * 输入规则，只看光标前的文本：
     * "=" 去掉未完成的末尾并补齐右括号，本身不写入；"()" 视括号配对写 "(" 或 ")"，数字后写 "×(";
     * e、π（及 e^( ）不能紧跟数字或右括号；函数名写在末尾的数字前面（9 √( 得到 √(9）；
     * 二元运算符替换末尾的运算符，不能写在开头或左括号后；"-" 只替换 "+"、"-"，其余位置作负号；
     * %、!、^ 开头的后缀须跟在数字或右括号后；一个数里只能有一个小数点，常数和右括号后不能接小数点。
     */
    private boolean add(StringBuilder builder, String text, int pos) {
        String before = builder.substring(0, pos);
        String core = before.replaceAll(" +$", "");
        // operand is true when the prefix ends in something that a postfix or a closing bracket
        // can follow: a digit, a point, ), e, π or !.
        boolean operand = Pattern.matches(".*[0-9.)eπ!]$", core);
        if ("=".equals(text)) {
            // Works on before, not core, so trailing spaces go with the tail; e.g. "3×(2+" becomes
            // "3×(2", which is then closed to "3×(2)".
            String done = UNFINISHED_TAIL.matcher(before).replaceAll("");
            StringBuilder closed = new StringBuilder(done);
            for (int open = count(done, '(') - count(done, ')'); open > 0; open--) {
                closed.append(')');
            }
            // Only the prefix is replaced; text after the cursor stays.
            builder.replace(0, pos, closed.toString());
            return true;
        }
        if ("()".equals(text)) {
            // With more ( than ) after an operand the key closes a bracket: "(5" gives ")", "5"
            // gives "×(" and "5+" gives "(".
            text = count(core, '(') > count(core, ')') && (operand || core.endsWith("%")) ? ")"
                : operand || core.endsWith("%") ? "×(" : "(";
        } else if (text.startsWith("e") || text.startsWith("π") || text.startsWith(E_DIGITS)) {
            // A constant right after a number is refused; "2" followed by π stays "2".
            if (operand) {
                return true;
            }
        } else if (text.contains("(") && !text.contains("^") && Pattern.matches(".*[A-Za-z√].*", text)) {
            // 函数：末尾的数字移到函数括号里
            Matcher number = Pattern.compile("[0-9.]+$").matcher(before);
            if (number.find()) {
                text = text + number.group();
                before = before.substring(0, number.start());
            }
        } else if ("-".equals(text)) {
            // Only + and - are replaced, so "5+" gives "5-" while "5×" gives "5×-", a negative
            // sign.
            if (core.endsWith("+") || core.endsWith("-")) {
                before = core.substring(0, core.length() - 1);
            }
        } else if (!"NOT".equals(text) && TRAILING_OPERATORS.matcher(text).matches()) {
            // Strips every trailing operator and space: "5+ " with "×" gives "5×"; if nothing is
            // left, or what is left ends in (, the operator is refused.
            before = TRAILING_OPERATORS.matcher(core).replaceAll("");
            if (before.isEmpty() || before.endsWith("(")) {
                return true;
            }
        } else if (text.startsWith("%") || text.startsWith("/100") || text.startsWith("!") || text.startsWith("^")) {
            // % is not counted as an operand, so a second % straight after one is refused.
            if (!operand) {
                return true;
            }
        } else if (".".equals(text)) {
            Matcher number = Pattern.compile("[0-9.]*$").matcher(before);
            // find() always succeeds here, perhaps with an empty run; "3.1" refuses a point while
            // "3.1+2" accepts one.
            if (Pattern.matches(".*[)eπ!]$", core) || number.find() && number.group().contains(".")) {
                return true;
            }
        }
        builder.replace(0, pos, before + text);
        return false;
    }

    private static int count(String text, char c) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                n++;
            }
        }
        return n;
    }

    /**
     * 判断距末尾 offset 个字符处的 "-" 是否为负号：位于开头，或跟在运算符、左括号、位运算词之后。
     */
    public boolean isNegativeSign(String text, int offset) {
        int index = text.length() - offset;
        if (index < 0 || index >= text.length() || text.charAt(index) != '-') {
            return false;
        }
        // An empty prefix or one ending in an operator counts: in "5×-3" at offset 2 the prefix is
        // "5×", which gives true; in "5-3" it is "5", which gives false.
        return Pattern.matches("(.*[-+×÷*/(^A-Z])?", text.substring(0, index).replaceAll(" +$", ""));
    }

    /**
     * 删除光标前的一个输入单元（数字、运算符、位运算词或函数名连括号）。
     */
    public void deleteAtCursor(ExpressionBuffer buffer, int cursorOffset) {
        int pos = buffer.length() - cursorOffset;
        // find() takes the leftmost start that reaches the end, so a whole "sin(" or " AND " with
        // its spaces goes in one step, while "12+3" loses only "3".
        Matcher matcher = TOKEN_BEFORE_CURSOR.matcher(buffer.builder.substring(0, pos));
        if (matcher.find()) {
            buffer.delete(matcher.start(), pos);
        }
    }

    /**
     * 科学页退格：删除显示表达式的最后一个单元，并从计算表达式末尾删除与之对应的写法
     * （e、π 为数值，sin( 可能是 Sin(，cot( 为 1/tan(，% 为 /100*）。
     */
    public void deleteLast(ExpressionBuffer display, ExpressionBuffer calc) {
        Matcher matcher = DISPLAY_FUNCTION_TAIL.matcher(display.toString());
        if (!matcher.find()) {
            return;
        }
        String token = matcher.group();
        display.delete(matcher.start(), display.length());
        String calcText = calc.toString();
        int n = token.length();
        if ("e".equals(token) || "π".equals(token)) {
            // Both constants are 22 characters long, so one count serves e and π.
            n = E_DIGITS.length();
        } else if ("%".equals(token)) {
            // Mirrors how toCalcExpression writes %: "/100*" when something follows it, "/100" at
            // the end.
            n = calcText.endsWith("/100*") ? 5 : calcText.endsWith("/100") ? 4 : 1;
        } else if (token.length() > 1 && !"^(".equals(token)) {
            Matcher function = CALC_FUNCTION_TAIL.matcher(calcText);
            // Tokens longer than one character, other than ^(, are function calls: display "cot("
            // against calc "3+1/tan(" removes "1/tan(" and leaves "3+".
            n = function.find() ? function.group().length() : 1;
        }
        // Clamped at 0, so a calc text shorter than n is simply emptied.
        calc.delete(Math.max(0, calcText.length() - n), calcText.length());
    }

    /**
     * 结果保留 scale 位小数（四舍五入），去掉末尾的零。
     */
    public String formatResult(String value, int scale) {
        // E.g. ("2.345", 2) gives "2.35", and ("100", 2) is stripped to 1E+2 and printed as "100";
        // a value that is not a number throws NumberFormatException.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 给文本中每个数的整数部分加分隔符：设置为每 3 位分隔时 3 位一组，否则 4 位一组。
     */
    public static String groupDigits(String text, String separator, Context context) {
        int size = AppSettings.intervalEnable ? 3 : 4;
        // Only the integer part is grouped and the fraction is appended as it is: "1234567.891"
        // gives "1,234,567.891" at size 3 and "123,4567.891" at size 4.
        Matcher matcher = Pattern.compile("(\\d+)(\\.\\d*)?").matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            StringBuilder digits = insertEvery(matcher.group(1), size, separator);
            if (matcher.group(2) != null) {
                digits.append(matcher.group(2));
            }
            // quoteReplacement keeps a separator that holds $ or \ literal.
            matcher.appendReplacement(out, Matcher.quoteReplacement(digits.toString()));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * 二、八、十六进制的数字从右起每 4 位加一个分隔符。
     */
    public static String separateDigits(String text, String separator) {
        Matcher matcher = Pattern.compile("[0-9A-F]+").matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, insertEvery(matcher.group(), 4, separator).toString());
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** 从右起每 size 位插入一个分隔符 */
    private static StringBuilder insertEvery(String digits, int size, String separator) {
        StringBuilder out = new StringBuilder(digits);
        // Inserts from the right end leftwards, so the lower indices stay valid: "1234567" at size
        // 3 gets inserts at 4, then at 1; a run exactly size long gets none.
        for (int i = out.length() - size; i > 0; i -= size) {
            out.insert(i, separator);
        }
        return out;
    }

    /**
     * 显示表达式转为计算器读取的写法：去掉空格和 "="，× ÷ 换成 * /，% 换成 /100，e、π 换成数值。
     */
    public static String toCalcExpression(String display) {
        // The % lookahead runs before π and e are replaced, so it still sees them: "50%π" gives
        // "50/100*" followed by the π digits, and "50%" gives "50/100".
        return display.replace(" ", "").replace("=", "")
            .replace('×', '*').replace('÷', '/')
            .replaceAll("%(?=[0-9.(eπ])", "/100*").replace("%", "/100")
            .replace("π", PI_DIGITS).replace("e", E_DIGITS);
    }

    /**
     * 是否为一个数（可带负号、小数点和 E 指数）。
     */
    public static boolean isNumber(String text) {
        // Accepts "12.", ".5" and "-3E-7"; refuses "", "+3" and a lowercase e.
        return Pattern.matches("-?(\\d+\\.?\\d*|\\.\\d+)(E-?\\d+)?", text);
    }

    /**
     * 按键文本的朗读写法：数字读作中文数字，小数点读作"点"。
     */
    public static String toSpeechText(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                out.append(SPEECH_DIGITS.charAt(c - '0'));
            } else {
                // Other characters pass through unchanged, so "3.14" reads "三点一四".
                out.append(c == '.' ? '点' : c);
            }
        }
        return out.toString();
    }

    /**
     * 结果数字的中文读法：-1205.5 读作"负一千二百零五点五"；不是数字或整数部分超过 16 位时逐字读。
     */
    public static String toSpeechNumber(String number) {
        // Up to 16 integer digits fit the group names below, up to 万亿; a longer or non-plain value
        // such as "1E+5" is read character by character.
        Matcher matcher = Pattern.compile("(-?)(\\d{1,16})(?:\\.(\\d+))?").matcher(number);
        if (!matcher.matches()) {
            return toSpeechText(number);
        }
        StringBuilder out = new StringBuilder(matcher.group(1).isEmpty() ? "" : "负");
        String digits = matcher.group(2);
        String[] units = {"", "十", "百", "千"};
        String[] groups = {"", "万", "亿", "万亿"};
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int pos = digits.length() - 1 - i;
            int d = digits.charAt(i) - '0';
            if (d == 0) {
                zero = true;
            } else {
                // No 零 comes before the first nonzero digit, even after 负, so "-007" reads "负七"; a
                // run of zeros before a later digit gives one 零, so 10005 reads "一万零五".
                if (zero && out.length() > 0 && !"负".contentEquals(out)) {
                    out.append('零');
                }
                zero = false;
                out.append(SPEECH_DIGITS.charAt(d)).append(units[pos % 4]);
            }
            // 一组（万、亿）内有非零数字时读出组名
            if (pos % 4 == 0 && pos > 0
                && !Pattern.matches("0+", digits.substring(Math.max(0, i - 3), i + 1))) {
                out.append(groups[pos / 4]);
            }
        }
        // A leading "一十" is shortened, so 100000 reads "十万".
        String integer = out.toString().replaceFirst("^(负?)一十", "$1十");
        if (Pattern.matches("负?", integer)) {
            // All zeros leave nothing, or just 负, so "0" reads "零".
            integer += "零";
        }
        return matcher.group(3) == null ? integer : integer + "点" + toSpeechText(matcher.group(3));
    }
}

package calc.math;

/**
 * 字符串截取工具
 */
public final class StringSlicer {
    /**
     * 去掉开头 offset 个字符和结尾 lastPos 个字符
     */
    public static String trimRange(String src, int lastPos, int offset) {
        // Throws when offset plus lastPos exceeds the length; ("abcdef", 1, 2) gives "cde".
        return src.substring(offset, src.length() - lastPos);
    }
}

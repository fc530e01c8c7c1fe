package helper;

/**
 * 字符串工具
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * 拼接两段文本，null 按 "null" 拼接。
     */
    public static String concat(String first, String second) {
        return first + second;
    }
}

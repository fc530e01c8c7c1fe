/*
 * Thin wrapper over StringBuilder that adds inserting at a distance from the end; the other
 * methods forward directly.
 */
package expression;

/**
 * 表达式文本缓冲区：对 StringBuilder 的简单包装，显示表达式与计算表达式各用一个。
 */
public class ExpressionBuffer {
    public final StringBuilder builder;

    public ExpressionBuffer(int capacity) {
        builder = new StringBuilder(capacity);
    }

    /**
     * 在距末尾 offset 个字符处插入文本，0 表示追加到末尾。
     */
    public void appendText(String text, int offset) {
        // offset counts from the end: with "12+3" and offset 1, "4" goes in at index 3, giving
        // "12+43"; an offset above the length throws StringIndexOutOfBoundsException.
        builder.insert(builder.length() - offset, text);
    }

    public void append(String text) {
        builder.append(text);
    }

    public void delete(int start, int end) {
        builder.delete(start, end);
    }

    public void deleteCharAt(int index) {
        builder.deleteCharAt(index);
    }

    public int length() {
        return builder.length();
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}

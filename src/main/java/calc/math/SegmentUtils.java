package calc.math;

import java.util.List;

/**
 * The full builder text is added before truncating, so the list entry keeps what follows state;
 * state above the length throws.
 */
public final class SegmentUtils {

    /**
     * 将字符串拼接数据刷新到列表
     *
     * @param builder  字符串拼接数据
     * @param list     需要保存的列表
     * @param state    删除的起始位置
     */
    public static void flush(StringBuilder builder,
                             List<String> list,
                             int state) {
        // 保存当前内容
        list.add(builder.toString());
        // 删除 state 之后的内容
        builder.delete(state, builder.length());
    }
}

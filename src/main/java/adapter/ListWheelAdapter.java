/*
 * Lets a wheel view read a List directly: the count, the item at an index and the index lookup all
 * go to that list, which is shared rather than copied.
 */
package adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * 滚轮的列表数据源：按顺序显示列表中的各项。
 */
public class ListWheelAdapter<T> implements WheelAdapter<T> {
    public final List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(T item) {
        // Uses equals; gives -1 for a missing item and the first index when an item occurs twice.
        return items.indexOf(item);
    }
}
